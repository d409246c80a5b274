/*
 * Declares the Retrofit endpoints behind the more-info screen, each parsed into JSON:API documents
 * of the DTO types. Three requests use paths relative to the base URL and carry a Domain-Name
 * header, while the programme request takes a full URL from the caller.
 */
package com.zenrorio.feature.moreinfo.api

import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Observable
import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.ObjectDocument

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MoreInfoApiService {
    @GET
    fun loadProgramViaLink(@Url searchUrl: String,
                           @Query("filter[timezone]") timezone: String,
                           @Query("include") include: String = "channel",
                           @Query("platform") platform: String = "smarttv"): Observable<ObjectDocument<DTOEpgEvent>>

    @Headers("Domain-Name: baseHost")
    @GET("shows/{showId}/staff/?include=person")
    fun getAllStaffPersons(@Path("showId") showId: String,
                           @Query("platform") platform: String = "smarttv"): Observable<ArrayDocument<DTOStaff>>

    @Headers("Domain-Name: baseHost")
    @GET("shows/{showsId}/?include=genres,countries")
    fun getShowByShowId(@Path("showsId") showsId: String,
                        @Query("platform") platform: String = "smarttv"): Single<ObjectDocument<DTOShow>>

    /**
     * Unlike the other calls, this one sends no platform query.
     */
    @Headers("Domain-Name: baseHost")
    @GET("shows/{showId}/ratings/")
    fun getAllRatings(@Path("showId") showId: String): Observable<ArrayDocument<DTORating>>
}

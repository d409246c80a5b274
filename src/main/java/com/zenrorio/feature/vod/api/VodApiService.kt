/*
 * Retrofit endpoints for catch-up EPG events and the client smoking configuration, both returned
 * as JSON:API documents inside Singles.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.ObjectDocument

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface VodApiService {
    /**
     * Retrofit appends the query parameters to the fixed include part of this path and leaves out
     * any null paging or timezone value.
     */
    @GET("vod/catchup-items/?include=channel,show")
    @Headers("Domain-Name: baseHost")
    fun getCatchup(
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[timezone]") timezone: String?,
        @Query("platform") platform: String = "smarttv"
    ): Single<ArrayDocument<DTOEpgEvent>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root.
     */
    @GET("/api/v1/client-configuration/smoking/")
    @Headers("Domain-Name: baseHost")
    fun getClientSmokingConfiguration(
        @Query("platform") platform: String = "smarttv"
    ): Single<ObjectDocument<DTOSmokingConfiguration>>
}

/*
 * Retrofit suspend endpoints for one show and for its ratings, each sent with a fixed Domain-Name:
 * baseHost header.
 */
package com.zenrorio.v1.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.v1.model.DTOShow
import com.zenrorio.vod.model.DTORating

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface V1Api {

    /**
     * The show ID fills the path, and the fixed query asks for genres, countries and staff to be
     * included.
     */
    @Headers("Domain-Name: baseHost")
    @GET("shows/{showsId}/?include=genres,countries,staff")
    suspend fun getShow(@Path("showsId") showId: String): Item.ReceiveSingleItem<DTOShow>

    @Headers("Domain-Name: baseHost")
    @GET("shows/{showId}/ratings/")
    suspend fun getAllRatings(@Path("showId") showId: String): Item.ReceiveArrayItem<DTORating>
}

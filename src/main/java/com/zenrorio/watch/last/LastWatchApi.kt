/*
 * Retrofit service for last-watch-point records, with single and batch POSTs and two GETs filtered
 * by serial or by VOD metadata ids. Only fetchWatchProgressPoints wraps its result in Response, so
 * callers can read the HTTP status; the other suspend calls return the body directly and throw on
 * a non-2xx reply.
 */
package com.zenrorio.watch.last

import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LastWatchApi {

    @Headers("Domain-Name: baseHost")
    @POST("api/last-watch-points/")
    suspend fun createWatchProgressPoint(
        @Body request: Item.SendSingleItem
    ): Item.ReceiveSingleItem<LastWatchPointSerialData>


    @Headers("Domain-Name: baseHost")
    @POST("api/last-watch-points/batch")
    suspend fun createWatchProgressPoints(
        @Body request: Item.SendArrayItem
    ): Item.ReceiveArrayItem<LastWatchPointSerialData>

    @Headers("Domain-Name: baseHost")
    @GET("api/last-watch-points/")
    suspend fun getLastWatchPointsForSerial(
        @Query("filter[serial]") metadataId: String
    ): Item.ReceiveArrayItem<LastWatchPointSerialData>

    /**
     * A null metadataIds is left out of the query by Retrofit, so the default asks for points
     * without a metadata filter.
     */
    @Headers("Domain-Name: baseHost")
    @GET("api/last-watch-points/")
    suspend fun fetchWatchProgressPoints(
        @Query("filter[vod-metadata]") metadataIds: String? = null
    ): Response<Item.ReceiveArrayItem<LastWatchPointSerialData>>
}

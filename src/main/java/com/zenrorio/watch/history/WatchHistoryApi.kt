/*
 * Declares the Retrofit suspend endpoints for reading continue-watching items, reading
 * watch-history items and deleting watch history. Each call sends a Domain-Name header and the
 * platform query, and both readers page with a page[after] value.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface WatchHistoryApi {

    @Headers("Domain-Name: baseHost")
    @GET("api/continue-watching-items/")
    suspend fun getContinueWatchingItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>

    /**
     * Unlike the continue-watching path, this path starts with a slash. Page size defaults to 20.
     */
    @Headers("Domain-Name: baseHost")
    @GET("/api/watching-history-items/")
    suspend fun watchingHistoryItems(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<WatchHistoryItemImpl>

    /**
     * Returns the raw Response so callers can check the HTTP status. The filter defaults to "all".
     */
    @Headers("Domain-Name: baseHost")
    @DELETE("/api/watching-history-items/")
    suspend fun removeWatchHistory(
        @Query("filter[vod-metadata]") filter: String = "all",
        @Query("platform") platform: String = Constant.PLATFORM
    ): Response<ResponseBody>
}

/*
 * Retrofit endpoints for favorites: one cursor-paged list fetch, plus three POSTs that add one
 * item, add a batch or delete one item. Every request carries the Domain-Name header set to
 * baseHost. The write calls return the raw Response, so callers read the HTTP status themselves
 * and Retrofit does not throw on an error code.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.AddFavoriteItems
import com.zenrorio.watch.favorite.model.DTOFavoriteItem

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface FavoriteApi {

    /**
     * A null afterTime leaves page[after] out of the query, which asks for the first page. The
     * defaults send a page size of 20 and Constant.PLATFORM.
     */
    @Headers("Domain-Name: baseHost")
    @GET("/api/favorite-items")
    suspend fun getFavorites(
        @Query("page[after]") afterTime: String? = null,
        @Query("page[size]") pageSize: Int = 20,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOFavoriteItem>

    @Headers("Domain-Name: baseHost")
    @POST("/api/favorites/add")
    suspend fun addFavorite(@Body addFavoriteItem: AddFavoriteItem): Response<ResponseBody>

    @Headers("Domain-Name: baseHost")
    @POST("/api/favorites/add-batch")
    suspend fun addFavorites(@Body addFavoriteItem: AddFavoriteItems): Response<ResponseBody>

    /**
     * Delete reuses the AddFavoriteItem body type, so only the id is sent.
     */
    @Headers("Domain-Name: baseHost")
    @POST("/api/favorites/delete")
    suspend fun deleteFavorite(@Body deleteFavoriteItem: AddFavoriteItem): Response<ResponseBody>
}

package com.zenrorio.tv.channels.favorites.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's favourite channels. Add and remove send the same body naming the channel.
 */
internal interface FavoriteChannelsApi {

    @Headers("Domain-Name: baseHost")
    @GET("api/favorite-channels/")
    suspend fun getFavoriteChannels(
        @Query("page[after]") pageAfter: String? = null,
        @Query("page[before]") pageBefore: String? = null,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOChannel>

    @Headers("Domain-Name: baseHost")
    @POST("api/favorite-channels/")
    suspend fun addChannelToFavorites(
        @Body body: ToggleChannelInFavoritesRequestBody
    ): DTOAddChannelToFavoriteResponse

    /**
     * The raw response is returned, so the caller decides what a non-2xx status means.
     */
    @Headers("Domain-Name: baseHost")
    @HTTP(method = "DELETE", path = "api/favorite-channels/", hasBody = true)
    suspend fun removeChannelFromFavorites(
        @Body body: ToggleChannelInFavoritesRequestBody
    ): Response<Unit>
}

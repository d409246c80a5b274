/*
 * Implements the favourite-channel gateway on top of FavoriteChannelsApi. Listing wraps the
 * channels mapped by FavoriteChannelsFromNetworkMapper together with the page from the response
 * meta and its links. Adding sends the channel id and maps the reply with
 * AddToFavoritesResponseFromNetworkMapper. Removing maps nothing and checks the raw status itself.
 * No call catches errors, so network and HTTP failures reach the caller as exceptions.
 */
package com.zenrorio.tv.channels.favorites.api

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapper
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem
import com.zenrorio.watch.model.PagedItemImpl
import retrofit2.HttpException

internal class FavoriteChannelsGatewayImpl(
    private val favoriteChannelsApi: FavoriteChannelsApi,
    private val favoriteChannelsFromNetworkMapper: FavoriteChannelsFromNetworkMapper,
    private val addToFavoritesResponseFromNetworkMapper: AddToFavoritesResponseFromNetworkMapper
) : FavoriteChannelsGateway {

    /**
     * A meta that is not a MetaPage gives a null page; links with a null value are dropped.
     */
    override suspend fun getFavoriteChannels(
        pageAfter: String?,
        pageBefore: String?
    ): PagedItem<List<Channel>> {
        // pageAfter and pageBefore go through as given, and Retrofit leaves out a query parameter
        // whose value is null.
        val response = favoriteChannelsApi.getFavoriteChannels(pageAfter, pageBefore)
        // A null links map gives null links here, not an empty map.
        return PagedItemImpl(
            pagination = (response.meta as? MetaPage)?.page,
            links = response.links
                ?.mapNotNull { (key, value) -> value?.let { key to it } }
                ?.toMap(),
            item = favoriteChannelsFromNetworkMapper(response)
        )
    }

    override suspend fun addChannelToFavorites(channelId: String): AddToFavoritesResponse =
        addToFavoritesResponseFromNetworkMapper(
            favoriteChannelsApi.addChannelToFavorites(ToggleChannelInFavoritesRequestBody(channelId))
        )

    /**
     * A non-2xx status throws HttpException, so the caller sees the removal as failed.
     */
    override suspend fun removeChannelFromFavorites(channelId: String) {
        // Because the API returns Response<Unit>, Retrofit does not throw on a non-2xx status, so
        // the check below is the only place that does.
        val response = favoriteChannelsApi.removeChannelFromFavorites(
            ToggleChannelInFavoritesRequestBody(channelId)
        )
        if (!response.isSuccessful) throw HttpException(response)
    }
}

package com.zenrorio.channels.favorites.api

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

/**
 * Network access to the user's favourite channels. Every call throws on a network or HTTP error.
 */
interface FavoriteChannelsGateway {
    suspend fun getFavoriteChannels(pageAfter: String?, pageBefore: String?): PagedItem<List<Channel>>
    suspend fun addChannelToFavorites(channelId: String): AddToFavoritesResponse
    suspend fun removeChannelFromFavorites(channelId: String)
}

package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel
import io.reactivex.Completable

/**
 * The account's favourite channels: loaded from the server and kept in a FavoriteChannelDirectory,
 * so the "favourites" category and the player's favourite button read the same list.
 */
interface FavoriteChannelsProvider {

    /**
     * Reloads the favourite channels from the server, replaces the kept list with them and returns
     * it. A failed load throws and leaves the kept list as it was.
     */
    suspend fun getFavoriteCategories(): List<Channel>

    /** The same reload as getFavoriteCategories, as a Completable that runs on subscription. */
    fun updateFavoriteChannelList(): Completable

    /** Whether the kept list holds a channel with this id. */
    fun isChannelInFavorite(channelId: String): Boolean
}

package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel

/**
 * Keeps the account's favourite channels in memory, in the order they were added.
 */
interface FavoriteChannelDirectory {

    fun addFavoriteChannels(channels: List<Channel>)

    fun getFavoriteChannels(): List<Channel>

    fun clearFavoriteChannels()
}

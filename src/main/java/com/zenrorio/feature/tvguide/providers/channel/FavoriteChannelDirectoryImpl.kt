/*
 * Stores favorite channels in a synchronized LinkedList. Adding appends in order and keeps
 * duplicates, and the getter returns the live list itself, so callers that iterate it should
 * synchronize on it.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel
import java.util.Collections
import java.util.LinkedList

class FavoriteChannelDirectoryImpl : FavoriteChannelDirectory {

    private val favoriteChannels: MutableList<Channel> = Collections.synchronizedList(LinkedList())

    override fun addFavoriteChannels(channels: List<Channel>) {
        favoriteChannels.addAll(channels)
    }

    override fun getFavoriteChannels(): List<Channel> {
        return favoriteChannels
    }

    override fun clearFavoriteChannels() {
        favoriteChannels.clear()
    }
}

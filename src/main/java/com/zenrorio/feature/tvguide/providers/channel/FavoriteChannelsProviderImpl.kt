package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.tv.model.Channel
import io.reactivex.Completable
import kotlinx.coroutines.runBlocking

class FavoriteChannelsProviderImpl(
    private val favoriteChannelDirectory: FavoriteChannelDirectory,
    private val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase
) : FavoriteChannelsProvider {

    override suspend fun getFavoriteCategories(): List<Channel> {
        val channels = getFavoriteChannelsUseCase(GetFavoriteChannelsUseCase.Param()).getOrThrow().item
        favoriteChannelDirectory.clearFavoriteChannels()
        favoriteChannelDirectory.addFavoriteChannels(channels)
        return channels
    }

    // The caller picks the scheduler; the load blocks the thread it runs on.
    override fun updateFavoriteChannelList(): Completable = Completable.fromAction {
        runBlocking { getFavoriteCategories() }
    }

    override fun isChannelInFavorite(channelId: String): Boolean {
        val channels = favoriteChannelDirectory.getFavoriteChannels()
        // The directory hands out its synchronized list itself, so it is read under its lock.
        return synchronized(channels) { channels.any { it.id == channelId } }
    }
}

package com.zenrorio.feature.tvguide.providers.epg

import androidx.lifecycle.LiveData
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Single

/**
 * A channel's DVB service id, the key of the current/following programs cache.
 */
typealias ChannelId = String

/**
 * Programs of the TV guide: the current and following events of every channel, refreshed on an
 * interval, and a channel's full EPG on demand.
 */
interface IEpgProvider {
    /**
     * Emits the channel's current event, or an error when it has none.
     */
    fun getCurrentEventObservable(channel: Channel): Single<EpgEvent>
    fun startIntervalUpdateCurrentFollowing()
    fun stopIntervalUpdateCurrentFollowing()

    /**
     * Null when no unexpired event is known for the channel.
     */
    fun getCurrentForChannel(channelServiceId: ChannelId): EpgEvent?
    fun getCurrentFollowingChangedLiveData(): LiveData<Boolean>
    fun fetchCurrentFollowing()
    suspend fun loadEpg(channel: ChannelIds): List<EpgEvent>
}

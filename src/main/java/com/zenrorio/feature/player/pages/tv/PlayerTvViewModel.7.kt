package com.zenrorio.feature.player.pages.tv

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.BlackoutSo
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.error.ErrorChannelForServiceIdNotFound
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.presenter.row.player.TvPlayerProgramsRowPresenterImpl
import com.zenrorio.videoplayer.core.StreamingConfig
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// This file holds one part of the PlayerTvViewModel class. This part resolves channels and
// EPG programs, builds streaming configs for live and catch-up playback, handles pause and
// resume statistics, and preloads channels and events.
// Members used here but declared in other parts of the class:
//   fun getStreamData(): IpTvStreamData?
//   fun setStreamData(value: IpTvStreamData?)
//   private fun setErrorStreamError(throwable: Throwable)
//   private fun prepareCatchupConfig(channelServiceId: String, epgEvent: EpgEvent, startPosition: Long): StreamingConfig
//   private suspend fun loadFavoriteChannels(): List<Channel>
//   private fun onEventClicked(item: Any?)
class PlayerTvViewModel(
    private val streamingConfigBuilder: StreamingConfigBuilder,
    private val channelProvider: ChannelsProvider,
    private val epgProvider: IEpgProvider,
    private val statisticTvSender: StatisticSender,
    private val playerActionListener: PlayerActionsListener
) : PlayerViewModel() {

    private var streamData: IpTvStreamData? = null
    private var channels: List<Channel> = mutableListOf()
    private var events: MutableList<EpgEvent> = mutableListOf()
    private var isBoCheckStopped: Boolean = false
    private var progressInSeconds: Long = 0L
    private val pausePlay =
        MutableLiveData<StreamingConfig?>()
    private val streamConfig = MutableLiveData<StreamingConfig?>()

    private fun getToLiveConfig(channel: Channel): StreamingConfig {
        return streamingConfigBuilder.createLiveConfig(channel.streamUrl, channel.contentId)
    }

    private fun toCatchupConfig(
        channel: Channel,
        epgEvent: EpgEvent,
        startPosition: Long
    ): StreamingConfig {
        return streamingConfigBuilder.createCatchUpConfig(
            epgEvent.startTime,
            epgEvent.endTime,
            startPosition,
            channel.catchupUrl,
            true,
            channel.contentId
        )
    }

    private fun getServiceIdToChannel(serviceId: String): Channel? {
        return channelProvider.getChannel(serviceId)
    }

    private fun getToCurrentProgram(channel: Channel): PlayerEpgEvent? {
        return epgProvider.getCurrentForChannel(channel.serviceID)
            ?.let { event -> PlayerEpgEvent(event) }
    }

    private fun getServiceIdtoCurrentProgram(serviceId: String): PlayerEpgEvent? {
        return getServiceIdToChannel(serviceId)
            ?.let { chnl -> getToCurrentProgram(chnl) }
            ?.let { evnt -> PlayerEpgEvent(evnt) }
    }

    /**
     * Only the clicked item is forwarded. The view holders and row are ignored.
     */
    val programsRowPresenter: TvPlayerProgramsRowPresenterImpl =
        TvPlayerProgramsRowPresenterImpl { _: Presenter.ViewHolder?, item: Any?, _: RowPresenter.ViewHolder?, _: Any? ->
            onEventClicked(item)
        }

    /**
     * Returns null when the channel for the service ID cannot be resolved. Catch-up checks the
     * specific program, while live checks only the channel.
     */
    private fun checkParentalControl(data: IpTvStreamData): Single<Boolean>? {
        return when (data) {
            is IpTvStreamData.IpTvCatchup -> {
                getServiceIdToChannel(data.channelServiceId)?.let { channel ->
                    ParentalControlCheckHelper.isChannelProgramRestrict(
                        channel,
                        data.epgEvent
                    )
                }
            }

            is IpTvStreamData.IpTvLive -> {
                getServiceIdToChannel(data.channelServiceId)
                    ?.let {
                        ParentalControlCheckHelper.isChannelRestrict(it)
                    }
            }
        }
    }


    /**
     * On lifecycle pause, only catch-up playback is paused and its position recorded. Live streams
     * are left untouched.
     */
    fun onPause() {
        isBoCheckStopped = true
        if (streamData is IpTvStreamData.IpTvCatchup)
            pause()
    }

    /**
     * Live playback is paused by switching to catch-up of the current program, so it can later
     * resume from the paused point. Catch-up playback keeps its mode and only records the current
     * progress.
     */
    fun pause() {
        // Any state that is not live is cast to catch-up, so this requires stream data to be set.
        val epgEvent = when (val streamData = streamData) {
            is IpTvStreamData.IpTvLive -> {
                setStreamData(toIpTvCatchup(streamData))
                streamData.epgEvent
            }

            else -> {
                (streamData as? IpTvStreamData.IpTvCatchup)?.startPosition = progressInSeconds
                (this.streamData as IpTvStreamData.IpTvCatchup).epgEvent
            }
        }
        // Posts null when no catch-up data exists, for example when a live channel has no
        // resolvable program.
        pausePlay.postValue(createStreamingConfig())

        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePause(
                epgEvent?.showId,
                streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId }
            )
        )
    }

    private fun resume() {
        // Any state that is not catch-up is cast to live, so this requires stream data to be set.
        val epgEvent: PlayerEpgEvent? = when (val streamData = streamData) {
            is IpTvStreamData.IpTvCatchup -> streamData.epgEvent
            else -> (streamData as IpTvStreamData.IpTvLive).epgEvent
        }
        // Clearing the config hands playback back without a new stream config.
        streamConfig.postValue(null)
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePlay(
                epgEvent?.showId,
                streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId }
            )
        )
    }

    /**
     * The event is chosen in this order: the explicit argument, then the live data's own event,
     * then the channel's current program. If none is found, the live data is returned unchanged.
     * Progress defaults to the last recorded progressInSeconds.
     */
    private fun toIpTvCatchup(
        live: IpTvStreamData.IpTvLive,
        epgEvent: EpgEvent? = null,
        progress: Long? = null
    ): IpTvStreamData {
        return kotlin.run {
            epgEvent
                ?: live.epgEvent ?: getServiceIdtoCurrentProgram(live.channelServiceId)
        }
            ?.let {
                IpTvStreamData.IpTvCatchup(
                    live.channelServiceId,
                    live.category,
                    PlayerEpgEvent(it),
                    progress ?: progressInSeconds
                )
            }
            ?: return live
    }

    /**
     * Progress defaults to 0, so catch-up restarts from the event's beginning unless a position is
     * passed.
     */
    private fun toIpTvCatchup(
        catchup: IpTvStreamData.IpTvCatchup,
        epgEvent: EpgEvent = catchup.epgEvent,
        progress: Long = 0
    ): IpTvStreamData.IpTvCatchup {
        return IpTvStreamData.IpTvCatchup(
            catchup.channelServiceId,
            catchup.category,
            PlayerEpgEvent(epgEvent),
            progress
        )
    }

    /**
     * Only catch-up produces a config. Live and missing data yield null.
     */
    private fun createStreamingConfig(data: IpTvStreamData? = streamData): StreamingConfig? =
        when (data) {
            is IpTvStreamData.IpTvCatchup -> {
                prepareCatchupConfig(
                    data.channelServiceId,
                    data.epgEvent,
                    data.startPosition
                )
            }

            is IpTvStreamData.IpTvLive -> null
            null -> null
        }

    /**
     * Runs on the IO dispatcher. Old events are cleared first, so a failed load leaves the list
     * empty and reports a missing-channel error.
     */
    fun preloadEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            var eventsLoaded = false
            events.clear()
            getStreamData()?.channelServiceId?.let {
                getServiceIdToChannel(it)?.let {
                    events = epgProvider.loadEpg(it).toMutableList()
                    eventsLoaded = true
                }
            }
            if (!eventsLoaded) {
                setErrorStreamError(ErrorChannelForServiceIdNotFound())
            }
        }
    }

    /**
     * True only when the current event is not in the past and carries a BlackoutSo state. Missing
     * stream data or event gives false.
     */
    private fun isSoBo(): Boolean {
        return streamData?.epgEvent?.run {
            programTimeStartType != ProgramTimeType.PAST && blackoutState is BlackoutSo
        } ?: false
    }

    /**
     * True selects the next channel, false the previous one.
     */
    fun nextChannel(isNextChannel: Boolean) {
        if (isNextChannel) {
            logd("nextChannel: UP", "PlayerTvViewModel")
            playerActionListener.onAction(PlayerAction.TvPlayerAction.NextChannelAction)
        } else {
            logd("nextChannel: DOWN", "PlayerTvViewModel")
            playerActionListener.onAction(PlayerAction.TvPlayerAction.PrevChannelAction)
        }
    }

    /**
     * Favorites come from a separate loader. Other categories are looked up by ID, with a null ID
     * passed as an empty string. Without a category the list becomes empty.
     */
    fun preloadChannels() {
        viewModelScope.launch {
            channels =
                getStreamData()?.category?.let {
                    if (it.type != CategoryType.FAVORITE) {
                        channelProvider.getChannelsForCategory(it.id ?: "")
                    } else {
                        loadFavoriteChannels()
                    }
                } ?: ArrayList()
        }
    }

}

package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.error.ErrorEpgEventNotFound
import com.zenrorio.feature.player.error.ErrorNullStreamingData
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.core.StreamingConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PlayerTvViewModel(
    private val statisticTvSender: StatisticSender,
) : PlayerViewModel() {

    /**
     * The last seekbar position, in seconds. It is reset to 0 on start-over.
     */
    private var progressInSeconds: Long = 0L

    var events: List<EpgEvent> = emptyList()

    private var channels: List<Channel> = emptyList()

    private val pausePlay = MutableLiveData<StreamingConfig>()

    private val error = MutableLiveData<Throwable>()

    private val _blackoutPlayerMessage = MutableLiveData<String>()

    private val _stopPlayerToLoadActions = SingleLiveEvent<Unit>()

    private val _actionsRequestFlow = MutableSharedFlow<Channel>()

    var streamData: IpTvStreamData? = null

    private fun onSeekProcess(action: PlayerAction) {
        when (action) {
            is PlayerAction.SeekbarRewind.End -> setNextEvent()
            is PlayerAction.SeekbarRewind.Start -> setPrevEvent()
            else -> pausePlay.postValue(null)
        }
        // Requires streamData to be a catchup or live stream when a seek action arrives. Any other
        // value, including null, makes this cast throw.
        val epgEvent = when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> data.epgEvent
            else -> (data as IpTvStreamData.IpTvLive).epgEvent
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelineChanged(
                eventId = epgEvent?.showId,
                channelId = streamData?.channelServiceId?.let { serviceId ->
                    getServiceIdToChannel(serviceId)?.contentId
                }
            )
        )
    }

    private fun onSeekStopped(action: PlayerAction.SeekbarIdle) {
        progressInSeconds = action.progressInSeconds
        when (val data = streamData) {
            is IpTvStreamData.IpTvLive -> {
                // Seeking while live turns the stream into catchup, starting at the position the
                // seekbar stopped on.
                streamData = data.toIpTvCatchup()
                (streamData as IpTvStreamData.IpTvCatchup).startPosition = progressInSeconds
            }
            else -> {
                (data as IpTvStreamData.IpTvCatchup).startPosition = action.progressInSeconds
            }
        }
        checkBlocksAndStartStream()
    }

    private fun buttonReplayClicked() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                streamData = data.toIpTvCatchup()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressCatchupButton(
                        eventId = data.epgEvent.showId,
                        channelId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        startTime = data.epgEvent.startTime,
                        endTime = data.epgEvent.endTime,
                        screenId = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие
                    )
                )
            }
            is IpTvStreamData.IpTvLive -> {
                // Start-over from live always begins at 0 seconds, no matter the previous
                // progress.
                progressInSeconds = 0L
                streamData = data.toIpTvCatchup()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PresStartoverButton(
                        eventId = data.epgEvent?.showId,
                        channelId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        startTime = data.epgEvent?.startTime,
                        endTime = data.epgEvent?.endTime,
                        screenId = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие
                    )
                )
            }
        }
    }

    private fun buttonWatchClicked() {
        // Only catchup can switch to live. On a live stream this does nothing and sends no
        // statistic.
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                streamData = data.toIpTvLive()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressLiveButton(
                        channelId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        screenId = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие.
                    )
                )
            }
            else -> {
                // nothing to do
            }
        }
    }

    private fun openPrevChannel() {
        streamData?.also { streamData ->
            val indexChannel = channels.indexOfFirst { channel ->
                channel.serviceID == streamData.channelServiceId
            }
            // Wraps around. If the current channel is first (index 0) or not in the list (-1),
            // this takes the last one. With 3 channels, index 0 goes to index 2. An empty list
            // returns without changing anything.
            val prevChannel = if (indexChannel in 1..channels.lastIndex) {
                channels[indexChannel.dec()]
            } else {
                channels.takeIf { it.isNotEmpty() }?.last()
            } ?: return

            updateChannelDataAndRequestActions(prevChannel, streamData)
        }
    }

    private fun newChannelReceived(it: Channel, data: IpTvStreamData) {
        streamData = IpTvStreamData.IpTvLive(
            channelServiceId = it.serviceID,
            category = data.category,
            getServiceIdtoCurrentProgram(it.serviceID)
        )
        preloadEvents()
        showPartialManage()
    }

    private fun openNextChannel() {
        streamData?.also { streamData ->
            val indexChannel = channels.indexOfFirst { channel ->
                channel.serviceID == streamData.channelServiceId
            }
            // Wraps the other way. If the current channel is the last one (index 2 of 3) or not
            // found (-1), this goes to the first. An empty list returns.
            val nextChannel = if (indexChannel in 0 until channels.lastIndex) {
                channels[indexChannel.inc()]
            } else {
                channels.takeIf { it.isNotEmpty() }?.first()
            } ?: return
            updateChannelDataAndRequestActions(nextChannel, streamData)
        }
    }

    private fun updateChannelDataAndRequestActions(channel: Channel, streamData: IpTvStreamData) {
        // Order matters here. streamData and the panel switch to the new channel first, then the
        // player is stopped, and only then is the load request emitted for that channel.
        preShowChannelData(channel, streamData)
        stopPlayChannel()
        emitChannelActionLoad(channel)
    }

    private fun emitChannelActionLoad(channel: Channel) {
        // The shared flow has no replay. If nothing is collecting when this emits, the channel
        // request is dropped.
        viewModelScope.launch {
            _actionsRequestFlow.emit(channel)
        }
    }

    private fun stopPlayChannel() {
        _stopPlayerToLoadActions.postValue(Unit)
    }

    private fun preShowChannelData(channel: Channel, streamData: IpTvStreamData) {
        this.streamData = IpTvStreamData.IpTvLive(
            channelServiceId = channel.serviceID,
            category = streamData.category,
            getServiceIdtoCurrentProgram(channel.serviceID)
        )
        preloadEvents()
        showPartialManage()
    }

    private fun setPrevEvent() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> updateEvent(
                toPrevEvent(
                    data.epgEvent as EpgEvent
                ),
                false
            )
            is IpTvStreamData.IpTvLive -> {
                // A live stream may carry no event. In that case the channel's current program is
                // used, and if there is none, updateEvent reports ErrorEpgEventNotFound.
                val epgEvent = data.epgEvent ?: getServiceIdtoCurrentProgram(data.channelServiceId)
                updateEvent(epgEvent?.let { toPrevEvent(it as EpgEvent) }, false)
            }
            else -> {
                // Only null raises an error. Other stream types are ignored.
                if (data == null) {
                    setErrorStreamError(ErrorNullStreamingData())
                }
            }
        }
    }

    private fun updateEvent(event: PlayerEpgEvent?, isNext: Boolean = true) {
        logd("updateEvent : $event ${streamData}", "PlayerTvViewModel")
        if (event != null) {
            //ставим прогресс на продолжительность передачи. (минус секунда для запаса, чтобы не выйти за границы)
            (streamData as? IpTvStreamData.IpTvCatchup)?.apply {
                // For the previous event, progress lands one second before its end. A 3_600_000 ms
                // event gives 3599 s. For the next event it starts at 0.
                streamData = this.toIpTvCatchup(
                    event = event as EpgEvent,
                    progress = TimeUnit.MILLISECONDS.toSeconds(
                        if (isNext) 0L else event.duration - 1000
                    )
                )
            } ?: run {
                (streamData as? IpTvStreamData.IpTvLive)?.apply {
                    streamData = IpTvStreamData.IpTvLive(
                        channelServiceId = this.channelServiceId,
                        category = this.category,
                        epgEvent = event
                    )
                }

            }
            logd(
                "streamData: $streamData, $progressInSeconds",
                "PlayerTvViewModel"
            )
        } else {
            setErrorStreamError(ErrorEpgEventNotFound())
        }
    }

    /**
     * Returns false when there is no stream or no current program. The range is inclusive at both
     * ends, so an event starting exactly at the current program's end also matches. If no event
     * matches, position -1 is passed.
     */
    fun syncCurrentEventInProgramRow(): Boolean {
        val currentEvent = streamData?.channelServiceId?.let {
            getServiceIdtoCurrentProgram(it)
        } ?: return false
        val position = events.indexOfFirst {
            it.startTime in currentEvent.startTime..currentEvent.endTime
        }
        return getProgramsRowPresenter().syncCurrentPosition(position, true)
    }

    private fun setNextEvent() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> updateEvent(toNextEvent(data.epgEvent as EpgEvent))
            is IpTvStreamData.IpTvLive -> {
                val epgEvent = data.epgEvent ?: getServiceIdtoCurrentProgram(data.channelServiceId)
                updateEvent(epgEvent?.let { toNextEvent(it as EpgEvent) })
            }
            else -> {
                if (data == null) {
                    setErrorStreamError(ErrorNullStreamingData())
                }
            }
        }
    }

    private fun setErrorStreamError(throwable: Throwable) {
        viewModelScope.launch(Dispatchers.Main) {
            // While a blackout message is shown, errors are swallowed so they don't replace it.
            if (_blackoutPlayerMessage.value.isNullOrEmpty()) {
                error.postValue(throwable)
            }
        }
    }
}

package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.R
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.error.ErrorParentalControlRestricted
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv.IpTvEvents
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.MoreInfo
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.model.ProgramsRow
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerTvViewModel(
    private val channelProvider: ChannelsProvider,
    private val statisticTvSender: StatisticSender,
    private val favoriteChannelsProvider: FavoriteChannelsProvider,
) : PlayerViewModel() {

    private val syncEvent = MutableLiveData<SyncEvent>()
    val ratioChanged = MutableLiveData<VideoRatio>()

    private var quality: StreamQuality? = null

    private var progressInSeconds = 0L
    private val progressInSecondsLiveData = MutableLiveData<Long>()

    private val currentManageVisibilityState: MutableLiveData<PlayerManageVisibility> =
        MutableLiveData()
    private val programRow = MutableLiveData<PositionRow?>()

    private val overlayFragment = MutableLiveData<OverlayFragment?>()

    var streamData: IpTvStreamData? = null

    private var argsMap = HashMap<String, Any>()

    private var watchingCountDisposable: Disposable? = null

    private val showId: String?
        get() = streamData?.epgEvent?.showId

    // Any failure other than cancellation yields null
    private suspend fun loadFavoriteChannels(): List<Channel>? {
        val result: CoroutineResult<List<Channel>> = try {
            CoroutineResult.Success(favoriteChannelsProvider.getFavoriteCategories())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(null)
    }

    fun hideManage() {
        playerControlRowPresenter.setActive(false)
        currentManageVisibilityState.postValue(PlayerManageVisibility.HIDE)
    }

    /**
     * The partial state drops the program row entirely, unlike showManage, which rebuilds it.
     */
    private fun showPartialManage() {
        playerControlRowPresenter.setActive(false)
        currentManageVisibilityState.postValue(PlayerManageVisibility.PARTIAL_SHOWED)
        programAdapter.clear()
        programRow.postValue(null)
    }

    fun showManage() {
        playerControlRowPresenter.setActive(true)
        currentManageVisibilityState.postValue(PlayerManageVisibility.SHOWED)
        addProgramRow()
    }

    private fun addProgramRow() {
        programsRowPresenter.setCurrentItemIndex(
            when (val it = streamData) {
                is IpTvStreamData.IpTvCatchup -> events.indexOf(it.epgEvent)
                is IpTvStreamData.IpTvLive -> {
                    val currentEvent = it.epgEvent
                        ?: it.channelServiceId.serviceIdtoCurrentProgram

                    // -1 means no item is marked as current.
                    if (currentEvent == null) -1
                    else {
                        events.indexOfFirst { item ->
                            item.startTime == it.epgEvent?.startTime
                        }
                    }
                }
                null -> -1
            }
        )

        // Cleared before refilling so events are not added twice. An empty or null list removes
        // the row.
        programAdapter.clear()
        if (events.isNullOrEmpty()) programRow.postValue(null)
        else {
            programAdapter.addAll(0, events)
            programRow.postValue(ProgramsRow(adapter = programAdapter))
        }
    }

    fun openContentCardForPosition(selectedPosition: Int) {
        // With an empty list, lastIndex is -1, so the range is empty and nothing opens.
        if (selectedPosition in 0..events.lastIndex) {
            openContentCardForEvent(events[selectedPosition])
        }
    }

    fun openContentCardForEvent(epgEvent: EpgEvent) {
        // Progress is passed only for the event currently playing. Any other event opens at 0.
        overlayFragment.postValue(
            MoreInfo(
                epgEvent,
                streamData?.category?.id ?: "",
                if (streamData?.epgEvent == epgEvent) progressInSeconds else 0
            )
        )
    }

    private fun onEventClicked(item: Any?) {
        logd("onEventClicked: [$item]", tag = TAG)
        (item as? EpgEvent)?.let {
            val currentTime = System.currentTimeMillis()
            val channel = channelProvider.getChannelByMdsId(it.channelID)
            val serviceId = streamData?.channelServiceId ?: channel?.serviceID
            // Restricted events always open the content card, whatever their timing. An unknown
            // service id is passed as an empty string.
            if (isBoRestricted(it, serviceId ?: "")) {
                openContentCardForEvent(it)
            } else {
                // Event times are compared against the current time: future events open the card,
                // a running event (both bounds inclusive) goes live, and a finished event switches
                // to catchup.
                if (currentTime < it.startTime) {
                    openContentCardForEvent(it)
                } else if (it.startTime <= currentTime && currentTime <= it.endTime) {
                    eventToLive()
                } else if (currentTime > it.endTime) {
                    eventToCatchup(it)
                }
            }
            // Sent for every clicked event, whichever branch ran above.
            statisticTvSender.sendStatistic(
                IpTvEvents.BannerPrograms(
                    eventName = it.showId,
                    channelId = streamData?.channelServiceId?.serviceIdToChannel?.contentId
                )
            )
        }
    }

    private fun eventToCatchup(epgEvent: EpgEvent) {
        // A null stream is left unchanged, but the stream is still restarted below. Catchup always
        // starts from offset 0.
        when (val it = streamData) {
            is IpTvStreamData.IpTvCatchup -> streamData = it.toIpTvCatchup(epgEvent, 0L)
            is IpTvStreamData.IpTvLive -> streamData = it.toIpTvCatchup(epgEvent, 0L)
        }
        checkBlocksAndStartStream()
    }

    private fun eventToLive() {
        (streamData as? IpTvStreamData.IpTvCatchup)?.let {
            streamData = it.toIpTvLive()
            checkBlocksAndStartStream()
        }
    }

    fun ratioSelected(id: Int) {
        when (id) {
            R.id.onairtv_ratio_auto -> ratioChanged.postValue(VideoRatio.SURFACE_BEST_FIT)
            R.id.onairtv_ratio_fill_screen -> ratioChanged.postValue(VideoRatio.SURFACE_FIT_SCREEN)
            R.id.onairtv_ratio_sq -> ratioChanged.postValue(VideoRatio.SURFACE_4_3)
            R.id.onairtv_ratio_wide -> ratioChanged.postValue(VideoRatio.SURFACE_16_9)
        }
    }

    fun qualityChangedByUser(streamQuality: StreamQuality?) {
        (streamQuality?.also {
            videoPlayer.setStreamQuality(it)
        }) ?: videoPlayer.setAutoMode()
    }

    fun prepareSyncEvent() {
        streamData?.let {
            syncEvent.postValue(
                SyncEvent(
                    streamData?.category?.id ?: "",
                    it.channelServiceId.serviceIdToChannel,
                    it.epgEvent
                )
            )
        }
    }

    private fun startWatchingCount(eventAction: String, epgEvent: EpgEvent?, channel: Channel?) {
        // Disposes the previous counter so only one interval is ever running.
        watchingCountDisposable?.dispose()
        // The first emission comes after one full period, not immediately, and then repeats every
        // period.
        watchingCountDisposable =
            Observable.interval(
                SECONDS_TO_SEND_WATCHING,
                SECONDS_TO_SEND_WATCHING,
                TimeUnit.SECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any action other than live is reported as archive watching.
                    if (eventAction == EVENT_LIVE_WATCHING_COUNT) statisticTvSender.sendStatistic(
                        IpTvEvents.LiveWatchingCount(
                            eventName = epgEvent?.showId,
                            channelId = channel?.contentId
                        )
                    )
                    else statisticTvSender.sendStatistic(
                        IpTvEvents.ArchiveWatchingCount(
                            eventName = epgEvent?.showId,
                            channelId = channel?.contentId,
                            startTime = epgEvent?.let {
                                it.startTime.toSeconds()
                            },
                            endTime = epgEvent?.let {
                                it.endTime.toSeconds()
                            },
                        )
                    )
                }
    }

    fun onPinSuccessful() {
        startPlay()
    }

    fun onPinFailed() {
        setErrorStreamError(ErrorParentalControlRestricted())
    }

    private fun onQualityChanged(quality: StreamQuality) {
        // Stored so the current quality is available after the player's video params are updated.
        this.quality = quality
        videoPlayer.updateVideoParams(quality.width, quality.height)
    }

    private fun onProgressChanged(position: Int) {
        // Progress is tracked only during catchup. Live positions are ignored, so the last catchup
        // value is kept.
        if (streamData is IpTvStreamData.IpTvCatchup) {
            progressInSeconds = position.toLong()
            progressInSecondsLiveData.postValue(progressInSeconds)
        }
    }

    private fun onVideoStarted() {

        when (val it = streamData) {
            is IpTvStreamData.IpTvCatchup -> sendStartoverOrCatchupOnStartWatch(it)
            is IpTvStreamData.IpTvLive -> sendLiveOnStartWatch(it)
            null -> {}
        }
    }


    private fun onPlayerError(code: Int, message: String) {
        // Stops the watching counter so no watch statistics are sent for a stream that has failed.
        watchingCountDisposable?.dispose()
        // A fresh map for each error, so keys from an earlier error are not carried over.
        argsMap = HashMap()
        argsMap["errorCode"] = code
        // Error mapping, crash reporting and statistics run on the IO dispatcher, off the thread
        // that reported the player error.
        viewModelScope.launch(Dispatchers.IO) {
            val (playerError, error) = getErrorToType(code, message)
            FirebaseCrashlytics.getInstance().recordException(playerError)
            setErrorStreamError(playerError)
            sendPlayerErrorStatistic(code, error, playerError)
        }
    }

    companion object {
        private const val TAG = "PlayerTvViewModel"
        private const val EVENT_LIVE_WATCHING_COUNT = "LiveWatchingCount"
    }
}

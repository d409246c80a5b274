package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.bigtv.BigTvEventType
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrorNoDrmException
import com.zenrorio.feature.player.error.PlayerErrorNoInternetException
import com.zenrorio.feature.player.error.PlayerErrorNoMdsException
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.pages.tv.model.BigTvStatisticItem
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.videoplayer.core.StreamingConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureConfig
import java.util.concurrent.TimeUnit

class PlayerTvViewModel : PlayerViewModel() {

    companion object

    var streamData: IpTvStreamData? = null
    private val statisticTvSender: StatisticSender = inject()
    /**
     * Must be assigned before tryUpdateCurrentProgram reads it for a live stream whose programme
     * is no longer current, or access throws.
     */
    internal lateinit var events: List<EpgEvent>

    private val streamConfig = MutableLiveData<StreamingConfig>()

    private val _bigTvEvent = MutableLiveData<BigTvStatisticItem>()
    val videoPlayer = ExoVideoPlayer()

    private fun sendPlayerErrorStatistic(
        code: Int,
        errorType: Int,
        errorMessage: PlayerError
    ) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.IpTvError(
                errorCode = code,
                errorMessage = errorMessage.message,
                errorType = errorType,
                contentId = streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId },
                showId = getShowId()

            )
        )

        // Every player error also goes out as an operation-state DrmError with the same code,
        // whatever error type was chosen above.
        statisticTvSender.sendStatistic(StatisticGroupOperationState.DrmError(code))
    }


    private suspend fun getErrorToType(
        errorCode: Int,
        errorMessage: String?
    ): Pair<PlayerError, Int> {
        return when (PlayerErrors.valueOf(errorCode)) {
            PlayerErrors.DRM_UNDEFINED -> onPlayerUndefindDrmError(errorCode, errorMessage)
            PlayerErrors.GSOP_ERROR_NOT_AUTH -> onPlayerConnectionAuthError(errorCode, errorMessage)
            PlayerErrors.GSOP_ERROR_CONNECTION_STATE -> onPlayerConnectionAuthError(errorCode, errorMessage)
            // OTHER reports PlayerErrors.OTHER.code instead of the incoming code, and a null
            // message falls back to the bad-CDN string.
            PlayerErrors.OTHER -> onOtherPlayerError(
                PlayerErrors.OTHER.code,
                errorMessage ?: ResourceHelper.getString(R.string.onairtv_err_bad_cdn)
            )
        }
    }

    /**
     * OTHER errors are tagged with the DRM error type, while auth and connection-state errors
     * below get GSOP.
     */
    private fun onOtherPlayerError(
        code: Int,
        errorMessage: String?
    ): Pair<PlayerErrorNoDrmException, Int> {
        return Pair(
            first = PlayerErrorNoDrmException(
                code = code,
                message = errorMessage
            ),
            second = IpTvEventActions.ErrorType.DRM.id
        )
    }

    private fun onPlayerConnectionAuthError(
        code: Int,
        errorMessage: String?
    ): Pair<PlayerErrorNoDrmException, Int> {
        return Pair(
            first = PlayerErrorNoDrmException(
                code = code,
                message = errorMessage
            ),
            second = IpTvEventActions.ErrorType.GSOP.id
        )

    }

    private suspend fun onPlayerUndefindDrmError(
        code: Int,
        errorMessage: String?
    ): Pair<PlayerError, Int> {
        // When offline or MDS is unreachable, the incoming code is replaced by
        // GSOP_ERROR_CONNECTION_STATE, and the message is used only when ONLINE.
        val error = when (getConnectionState()) {
            MdsConnectionState.NO_INTERNET -> PlayerErrorNoInternetException(
                PlayerErrors.GSOP_ERROR_CONNECTION_STATE.code
            )

            MdsConnectionState.NO_MDS -> PlayerErrorNoMdsException(
                PlayerErrors.GSOP_ERROR_CONNECTION_STATE.code
            )

            MdsConnectionState.ONLINE ->
                PlayerErrorNoDrmException(
                    code = code,
                    message = errorMessage
                )
        }
        return Pair(
            first = error,
            IpTvEventActions.ErrorType.NO_TYPE.id
        )
    }


    private fun sendStartoverOrCatchupOnStartWatch(epgStreamData: IpTvStreamData.IpTvCatchup) {
        val now = System.currentTimeMillis()
        // A catch-up whose programme is still airing counts as startover; both ends are inclusive.
        val isCatchupWatching = epgStreamData.epgEvent.startTime <= now &&
                now <= epgStreamData.epgEvent.endTime
        if (isCatchupWatching) {
            statisticTvSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.StartoverWatchStarted(
                    channelShowId = epgStreamData.epgEvent.showId,
                    contentId = streamData?.channelServiceId?.let {
                        getServiceIdToChannel(it)?.contentId
                    },
                    startTimePosix = epgStreamData.epgEvent.startTime.toSeconds(),
                    endTimePosix = epgStreamData.epgEvent.endTime.toSeconds()
                )
            )
        } else {
            statisticTvSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.CatchupWatchStarted(
                    channelShowId = epgStreamData.epgEvent.showId,
                    contentId = streamData?.channelServiceId?.let {
                        getServiceIdToChannel(it)?.contentId
                    },
                    startTimePosix = epgStreamData.epgEvent.startTime.toSeconds(),
                    endTimePosix = epgStreamData.epgEvent.endTime.toSeconds()
                )
            )
        }


        // Catch-up and startover share the archive counter; live uses LiveWatchingCount.
        startWatchingCount("ArchiveWatchingCount", epgStreamData.epgEvent, getServiceIdToChannel(epgStreamData.channelServiceId))
    }

    /**
     * Truncates toward zero: 90_000 ms gives 90 and 1_999 ms gives 1.
     */
    private fun Long.toSeconds(): Long =
        TimeUnit.MILLISECONDS.toSeconds(this)

    private fun sendLiveOnStartWatch(epgStreamData: IpTvStreamData.IpTvLive) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.LiveWatchStarted(
                channelShowId = epgStreamData.epgEvent?.showId,
                contentId = streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId })
        )

        startWatchingCount("LiveWatchingCount", epgStreamData.epgEvent, getServiceIdToChannel(epgStreamData.channelServiceId))
    }

    fun onResume() {
        // Runs in a coroutine, so the checks below can see the old epgEvent.
        tryUpdateCurrentProgram()
        val isUpdateNotRequired = streamData?.channelServiceId?.let { currentServiceId ->
            val currentChannel = getServiceIdToChannel(currentServiceId)
            if (currentChannel == null) {
                return@let false
            } else {
                emitChannelActionLoad(currentChannel)
                return@let true
            }
        } ?: false
        // A known channel only re-emits its load action. No stream data, or a service id with no
        // channel, restarts via checkBlocksAndStartStream.
        if (isUpdateNotRequired) return
        checkBlocksAndStartStream()
    }

    // Replaces the live stream's EPG event with the programme airing now.
    private fun tryUpdateCurrentProgram() {
        viewModelScope.launch {
            val liveStreamData = streamData as? IpTvStreamData.IpTvLive ?: return@launch
            val epgEvent = liveStreamData.epgEvent
            if (epgEvent == null) {
                liveStreamData.epgEvent = null
                streamData = liveStreamData
                return@launch
            }
            var resultEpgEvent = if (isProgramCurrent(epgEvent)) {
                epgEvent
            } else {
                // The cached list is searched only when non-empty; otherwise the programme is
                // loaded on the IO dispatcher. Either path can yield null, which clears epgEvent
                // below.
                if (events.isEmpty()) {
                    withContext(Dispatchers.IO) {
                        loadCurrentProgram(this@PlayerTvViewModel, liveStreamData)
                    }
                } else {
                    events.find { event -> isProgramCurrent(event) }
                }
            }
            liveStreamData.epgEvent = resultEpgEvent?.let { program -> PlayerEpgEvent(program) }
            streamData = liveStreamData
        }
    }


    internal fun isProgramCurrent(epgEvent: EpgEvent): Boolean {
        val programStartAt = epgEvent.startTime
        val programEndAt = epgEvent.endTime
        val now = System.currentTimeMillis()
        // Inclusive bounds: a programme ending exactly now is still current.
        return programStartAt <= now && now <= programEndAt
    }

    fun runHeartbeat(isFirstInit: Boolean = false) {
        streamData?.channelServiceId?.let { currentServiceId ->
            val currentChannel = getServiceIdToChannel(currentServiceId) ?: return@let
            // The first heartbeat is always LIVE regardless of player state; later ones are
            // UNDEFINED when the player is not playing.
            val type = if (isFirstInit) BigTvEventType.LIVE
            else {
                if (videoPlayer.isPlaying && streamConfig is IpTvStreamData) {
                    BigTvEventType.LIVE
                } else if (videoPlayer.isPlaying) {
                    BigTvEventType.CATCH_UP
                } else BigTvEventType.UNDEFINED

            }
            // The type is computed every time, but the event is only posted when Big TV is
            // enabled.
            if (FeatureConfig.BIG_TV_IS_ENABLED) {
                _bigTvEvent.postValue(
                    BigTvStatisticItem(
                        timestamp = getTimeStampInSeconds(),
                        channel = currentChannel,
                        type = type
                    )
                )
            }
        }
    }
}

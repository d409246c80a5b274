package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.error.ErrorChannelForServiceIdNotFound
import com.zenrorio.feature.player.error.ErrorNullStreamingData
import com.zenrorio.feature.player.error.ErrorParsingStreamData
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.presenter.row.player.TvPlayerControlRowPresenter
import com.zenrorio.videoplayer.core.StreamingConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class PlayerTvViewModel : PlayerViewModel() {

    companion object {
        private val TAG = PlayerTvViewModel::class.java.simpleName
    }

    private var streamData: IpTvStreamData? = null

    private val settingsRepository: SettingsRepository

    private val buttonsStateValidator: TvPlayerButtonsStateValidator

    private val blackoutStateValidator: BlackoutStateValidator

    private var progressInSeconds = 0L
    private var counterDisposable: Disposable? = null
    private var isBoCheckStopped = false
    private val _manageRow: MutableLiveData<TvPlayerManageRow> = MutableLiveData()
    private val streamConfig: MutableLiveData<StreamingConfig> = MutableLiveData()
    private val progressInSecondsLiveData: MutableLiveData<Long> = MutableLiveData()
    private val _onRestricted: MutableLiveData<Boolean> = MutableLiveData()

    private val _toastMessage: MutableLiveData<String?> = MutableLiveData()
    private val _blackoutPlayerMessage: MutableLiveData<String?> = MutableLiveData()

    val prevEvent: (Long) -> PlayerEpgEvent?
    val nextEvent: (Long) -> PlayerEpgEvent?

    val playerControlRowPresenter: TvPlayerControlRowPresenter

    private val counter: Observable<Long>

    /**
     * Previous events are looked up by this event's start time, and next events by its end time.
     */
    private fun EpgEvent.toPrevEvent(): PlayerEpgEvent? = prevEvent.invoke(startTime)

    private fun EpgEvent.toNextEvent(): PlayerEpgEvent? = nextEvent.invoke(endTime)

    private fun showBoToastMessage(message: BoMessages) {
        _toastMessage.postValue(settingsRepository.getBoMessageForKeyOrNull(message))
    }

    /**
     * A null message clears the blackout text shown in the player.
     */
    private fun showBoPlayerMessage(message: BoMessages?) {
        _blackoutPlayerMessage.postValue(message?.let { settingsRepository.getBoMessageForKeyOrNull(it) })
    }

    /**
     * Only catchup streams chain to the next programme. If no event follows the current end time,
     * nothing is posted.
     */
    private fun eodReached() {
        logd("eodReached: data $streamData", "PlayerTvViewModel")
        (streamData as? IpTvStreamData.IpTvCatchup)?.let { local ->
            nextEvent.invoke(local.epgEvent.endTime)?.let {
                logd("eodReached: event " + it, "PlayerTvViewModel")
                // The next programme always starts from position 0, since
                // MILLISECONDS.toSeconds(0L) is 0.
                val new = IpTvStreamData.IpTvCatchup(
                    channelServiceId = local.channelServiceId,
                    category = local.category,
                    epgEvent = it,
                    startPosition = TimeUnit.MILLISECONDS.toSeconds(0L)
                )
                logd("eodReached: new data " + new, "PlayerTvViewModel")
                continueNext.postValue(createStreamingConfig(new))
            }
        }
    }

    private fun stopProgressTimer() {
        // A live stream under blackout keeps its progress timer running
        if (streamData !is IpTvStreamData.IpTvLive || !isBlackoutHandled()) {
            counterDisposable?.dispose()
        }
    }

    private fun startProgressTimer() {
        if (streamData is IpTvStreamData.IpTvLive) {
            // stopProgressTimer skips disposal for a live stream under blackout, so this second
            // dispose is what guarantees only one counter subscription is ever active.
            stopProgressTimer()
            counterDisposable?.dispose()
            counterDisposable = counter
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // progressInSeconds is never reset here, so a restarted timer keeps counting
                    // from the previous total.
                    progressInSeconds += 1
                    progressInSecondsLiveData.postValue(progressInSeconds)
                }
        }
    }

    private fun updatePlayerControlProgress(
        epgStartTime: Long,
        durationInSeconds: Long,
        bufferingPosition: Long,
        currentPosition: Long
    ) {
        playerControlRowPresenter.onProgressChanged(
            currentPosition,
            durationInSeconds,
            if (bufferingPosition > durationInSeconds) durationInSeconds else bufferingPosition,
            false,
            epgStartTime
        )
    }

    private fun startPlay() {
        // A null stream and an unknown stream subtype report different errors, and neither starts
        // playback.
        when (val local = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                prepareCatchupConfig(local.channelServiceId, local.epgEvent, local.startPosition)?.let { it.play() }
            }
            is IpTvStreamData.IpTvLive -> {
                prepareLiveConfig(local.channelServiceId)?.let { it.play() }
            }
            null -> {
                setErrorStreamError(ErrorNullStreamingData())
            }
            else -> {
                setErrorStreamError(ErrorParsingStreamData())
            }
        }
    }

    private fun prepareCatchupConfig(
        channelServiceId: String,
        epgEvent: EpgEvent,
        startPosition: Long
    ): StreamingConfig? {
        val channel = channelServiceId.serviceIdToChannel
        // On a missing channel the error is posted and null is returned, so the caller's play() is
        // skipped.
        return if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
            null
        } else {
            channel.toCatchupConfig(epgEvent, startPosition)
        }
    }

    private fun prepareUiManageRow() {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        playerControlRowPresenter.showUnpaidButtonWithText(null)
        // This when has no else branch, so other subtypes get the seek bar and unpaid-button reset
        // but no manage row.
        when (val local = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                prepareCatchupData(local)
            }
            is IpTvStreamData.IpTvLive -> {
                prepareLiveData(local)
            }
            null -> {
                setErrorStreamError(ErrorNullStreamingData())
            }
        }
    }

    private fun prepareCatchupData(local: IpTvStreamData.IpTvCatchup) {
        val channel = local.channelServiceId.serviceIdToChannel
        if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
        } else {
            _manageRow.postValue(
                TvPlayerManageRow(
                    streamType = null,
                    currentChannel = channel,
                    currentEvent = local.epgEvent,
                    videoStream = 0,
                    canOpenSettings = true,
                    durationInSeconds = progressInSeconds
                )
            )
        }
    }

    private fun prepareLiveData(local: IpTvStreamData.IpTvLive) {
        val channel = local.channelServiceId.serviceIdToChannel
        if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
        } else {
            val row = TvPlayerManageRow(
                streamType = null,
                currentChannel = channel,
                currentEvent = local.epgEvent ?: local.channelServiceId.serviceIdtoCurrentProgram,
                videoStream = 0,
                canOpenSettings = false,
                durationInSeconds = progressInSeconds
            )
            _manageRow.postValue(row)
        }
    }

    private fun prepareLiveConfig(channelServiceId: String): StreamingConfig? {
        val channel = channelServiceId.serviceIdToChannel
        return if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
            null
        } else {
            channel.toLiveConfig
        }
    }

    private suspend fun isParentalHandled(): Boolean {
        // Any failure, including missing stream data or a null check result, yields false, which
        // the caller treats as not restricted.
        return getOrDefault(runSuspendCatching {
            getStreamData()?.let {
                it.checkParentalControl()
            }?.toSuspendCoroutine()
                ?: throw IllegalArgumentException("Parental control check result is NULL")
        }, false)
    }

    private fun isBlackoutHandled(): Boolean {
        // As with the parental check, missing stream data or any thrown error counts as not
        // blacked out.
        val result = getOrDefault(runSuspendCatching {
            getStreamData()?.let { data ->
                isBoRestricted(data.epgEvent, data.channelServiceId)
            } ?: throw IllegalArgumentException("BO control check result is NULL")
        }, false)
        logd("isBlackoutHandled: ${getStreamData()?.epgEvent?.name} blackouted: $result", TAG)
        return result
    }

    private fun isBoRestricted(
        blackout: EpgEvent?,
        channelServiceId: String
    ) = blackoutStateValidator.isBlackouted(
        blackout?.programTimeStartType,
        blackout,
        channelServiceId,
        streamData is IpTvStreamData.IpTvLive
    )

    private fun checkBlocksAndStartStream() {
        checkBlocksAndInvoke {
            startPlay()
        }
    }

    private fun checkBlocksAndInvoke(action: () -> Unit) {
        // Blackout is checked before parental control and wins. Under blackout the action never
        // runs, and under parental restriction only the manage row and the restricted flag are
        // posted.
        viewModelScope.launch {
            if (isBlackoutHandled()) {
                tryShowBoMessage()

                // A live stream under blackout keeps counting progress while playback stays
                // blocked.
                if (getStreamData() is IpTvStreamData.IpTvLive) {
                    startProgressTimer()
                }
            } else if (isParentalHandled()) {
                prepareUiManageRow()
                _onRestricted.postValue(true)
            } else {
                // The player blackout message is cleared only on the path that actually plays.
                showBoPlayerMessage(null)
                action.invoke()
            }
        }
    }

    private fun tryShowBoMessage() {
        // Once isBoCheckStopped is set, blackout messages are no longer shown, but the blackout
        // still blocks the action.
        if (!isBoCheckStopped) {
            if (isSoBo()) {
                onBlackoutSoIncident()
            } else {
                // The event-aware validator is used when an EPG event exists. Otherwise the
                // channel-only overload is used, and a null result shows nothing.
                getStreamData()?.let { data ->
                    (data.epgEvent?.let {
                        buttonsStateValidator.invoke(
                            it.programTimeStartType,
                            it,
                            data.channelServiceId
                        )
                    } ?: buttonsStateValidator.invoke(data.channelServiceId))?.let {
                        showBoPlayerMessage(it.message)
                    }
                }
            }
        }
    }

    /**
     * An SO blackout shows a toast and then behaves as if the watch button was pressed.
     */
    private fun onBlackoutSoIncident() {
        showBoToastMessage(BoMessages.BoText3)
        buttonWatchClicked()
    }

    private val continueNext: MutableLiveData<StreamingConfig> = MutableLiveData()

    /**
     * postValue makes this callable from any thread. Rapid posts may deliver only the latest
     * config.
     */
    fun StreamingConfig.play() {
        streamConfig.postValue(this)
    }

}

package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.presenter.row.player.TvPlayerProgramsRowPresenterImpl
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.vod.actions.mapping.ActionsMapper
import kotlinx.coroutines.launch

/**
 * This covers the unchecked List<OfferGroup>? cast in buildPayload.
 */
@Suppress("UNCHECKED_CAST")
class PlayerTvViewModel(
    private val statisticRepository: StatisticRepository,
    private val statisticTvSender: StatisticSender,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val programsRowPresenter: TvPlayerProgramsRowPresenterImpl
) : PlayerViewModel() {

    var streamData: IpTvStreamData? = null
    private val _buyPagePayload = SingleLiveEvent<BuyItem>()

    private val overlayFragment = MutableLiveData<OverlayFragment>()

    var quality: StreamQuality? = null

    private var progressInSeconds = 0L

    private var videoPausedByOnPause = false

    private val progressInSecondsLiveData = MutableLiveData<Long>()

    internal lateinit var events: List<EpgEvent>

    private val openAuthMutable = SingleLiveEvent<Unit>()

    private val isChannelInFavoriteMutable = MutableLiveData<Boolean?>()

    private val popupErrorMutable = SingleLiveEvent<String>()

    private val onVideoStatusChangedInCatchup: Observer<VideoPlayerStatus?>
    private val changeProgress: Observer<Long>
    private val isChannelFavorite: Observer<Boolean?>

    /**
     * Fills in the current program for a live stream that has no EPG event.
     */
    private fun checkStreamDataEventAndFixIfItNull(value: IpTvStreamData?): IpTvStreamData? {
        // The when result is discarded. A live value is changed in place, and the same instance is
        // returned.
        when (value) {
            is IpTvStreamData.IpTvCatchup -> value
            is IpTvStreamData.IpTvLive -> if (value.epgEvent == null) value.also { it.epgEvent = getServiceIdtoCurrentProgram(value.channelServiceId) }
                                          else value
            null                          -> null
        }

        return value
    }

    companion object {
        private val TAG = PlayerTvViewModel::class.java.simpleName

    }

    init {

        onVideoStatusChangedInCatchup = Observer { t ->
            when (t) {
                VideoPlayerStatus.PLAYING -> {
                    // Start progress timer
                    getPlayerControlRowPresenter().onPlayingStart()
                    startProgressTimer()
                }
                VideoPlayerStatus.PAUSED  -> {
                    // A pause that did not come from onPause turns a live stream into catchup, so
                    // playback resumes from the paused point instead of the live edge.
                    if (!videoPausedByOnPause) {
                        val ipTvLive = streamData as? IpTvStreamData.IpTvLive
                        if (ipTvLive != null) {
                            streamData = toIpTvCatchup(ipTvLive)
                        }
                    } else {
                        // The onPause flag covers a single PAUSED event and is cleared here, so
                        // the next user pause converts the stream again.
                        videoPausedByOnPause = false
                    }

                    getPlayerControlRowPresenter().onPauseStart()
                    stopProgressTimer()
                }
                VideoPlayerStatus.LOADING -> {
                    // The timer stops while loading so progress does not advance during buffering.
                    stopProgressTimer()
                }
                VideoPlayerStatus.IDLE    -> {
                    getPlayerControlRowPresenter().onPlayFinished()
                    stopProgressTimer()
                }
                VideoPlayerStatus.EOD     -> {
                    // End of stream reached
                    eodReached()
                }
                else                      -> logd("onVideoStatusChangedInCatchup: $t", TAG)
            }
        }

        changeProgress = Observer { value ->
            when (val findStreamData = streamData) {
                is IpTvStreamData.IpTvCatchup -> {
                    if (isBlackoutHandled()) {
                        tryShowBoMessage()
                    } else {
                        // The third argument is the time since the program began. For example,
                        // with startTime 1_000_000 and now 1_900_000, it is 900_000 ms.
                        updatePlayerControlProgress(findStreamData.epgEvent.startTime, findStreamData.epgEvent.duration, System.currentTimeMillis() - findStreamData.epgEvent.startTime, progressInSeconds)
                    }
                }
                is IpTvStreamData.IpTvLive    -> {
                    val playerEpgEvent = findStreamData.epgEvent
                        ?: getServiceIdtoCurrentProgram(findStreamData.channelServiceId)
                    playerEpgEvent?.let {
                        updatePlayerControlProgress(it.startTime, it.duration, System.currentTimeMillis() - it.startTime, progressInSeconds)
                    }
                }
            }
        }

        isChannelFavorite = Observer { value ->
            getPlayerControlRowPresenter().updateToggleFavoriteButton(value)
        }
    }

    private fun syncProgramRow() {

        streamData?.epgEvent?.let { epgEvent ->
            val indexOf = events.indexOf(epgEvent as EpgEvent)
            programsRowPresenter.syncCurrentPosition(indexOf)
        }
    }

    private fun updateSeekBar() {
        // This calls the observer directly, so the seek bar updates without posting a new value.
        changeProgress.onChanged(progressInSeconds)
    }


    override fun onCleared() {
        statisticRepository.clearPlayerStatistics()
        // Each observer held in this class is detached so the LiveData no longer references it
        // once the view model is cleared.
        _videoStatus.removeObserver(onVideoStatusChangedInCatchup)
        progressInSecondsLiveData.removeObserver(changeProgress)
        isChannelInFavoriteMutable.removeObserver(isChannelFavorite)
        super.onCleared()
    }

    /**
     * The EPG event is looked up again as the currently airing program rather than taken from the
     * catchup event.
     */
    private fun IpTvStreamData.IpTvCatchup.toIpTvLive() = IpTvStreamData.IpTvLive(
        channelServiceId = channelServiceId,
        category = this.category,
        epgEvent = getServiceIdtoCurrentProgram(this.channelServiceId)
    )

    private fun onActionClicked(action: PlayerAction.UiPlayerAction) {

        when (action.buttonAction) {
            ButtonPlayerAction.BUY     -> buttonBuyClicked()
            ButtonPlayerAction.REPLAY  -> buttonReplayClicked()
            ButtonPlayerAction.WATCH   -> buttonWatchClicked()
            ButtonPlayerAction.QUALITY,
            ButtonPlayerAction.RATIO   -> onQualityRatioClicked(action.buttonAction)
            ButtonPlayerAction.MORE    -> openContentCardForCurrentEvent()
            ButtonPlayerAction.FAVORITE-> onToggleFavoriteClicked()
            else                       -> {
            }
        }
    }

    private fun onToggleFavoriteClicked() {
            // While the favorite state is still null, a click does nothing. No request is made and
            // no statistic is sent.
            isChannelInFavoriteMutable.value?.let {
                if (it) {
                    removeChannelFromFavorites()
                    sendUiRemoveFromFavoritesButtonPressedEvent()
                } else {
                    addChannelToFavorites()
                    sendUiAddToFavoritesButtonPressedEvent()
                }
            }
    }

    internal fun updateFavoriteCategories() {
        // The channel list is reloaded only when the current category is favorites, since only
        // that list changes with a toggle.
        if (streamData?.category?.type == CategoryType.FAVORITE) {
            preloadChannels()
        }
    }

    private fun addChannelToFavorites() {
        streamData?.epgEvent?.channelID?.let {
            invokeOrAuth {
                viewModelScope.launch {
                    requestAddChannelToFavorites(it)
                }
            }
        }
    }

    private suspend fun requestAddChannelToFavorites(channelId: String) {
        setFavoriteButtonChecked()
    }

    private fun removeChannelFromFavorites() {
        streamData?.epgEvent?.channelID?.let {
            invokeOrAuth {
                viewModelScope.launch {
                    requestRemoveChannelFromFavorites(it)
                }
            }
        }
    }

    private suspend fun requestRemoveChannelFromFavorites(channelId: String) {
        setFavoriteButtonUnchecked()
    }

    private fun sendUiAddToFavoritesButtonPressedEvent() {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiAddFavoriteButtonPressed(
                showId = streamData?.epgEvent?.showId,
                channelId = streamData?.channelServiceId?.let {
                    getServiceIdToChannel(it)?.contentId
                }
            )
        )
    }

    private fun sendUiRemoveFromFavoritesButtonPressedEvent() {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiRemoveFavoriteButtonPressed(
                showId = streamData?.epgEvent?.showId,
                channelId = streamData?.channelServiceId?.let {
                    getServiceIdToChannel(it)?.contentId
                }
            )
        )
    }

    /**
     * When the user is not authorized, the action never runs. The button is reset to unchecked,
     * and the auth page is requested.
     */
    private fun invokeOrAuth(action: () -> Unit) {
        if (drmInteractor.isAuthorized()) {
            action()
        } else {
            setFavoriteButtonUnchecked()
            openAuthPage()
        }
    }

    internal fun setFavoriteButtonChecked() {
        // postValue makes this callable from the launched coroutines. Observers get the value
        // later on the main thread.
        isChannelInFavoriteMutable.postValue(true)
    }

    internal fun setFavoriteButtonUnchecked() {
        isChannelInFavoriteMutable.postValue(false)
    }

    private fun openAuthPage() {
        openAuthMutable.postValue(Unit)
    }

    private fun openContentCardForCurrentEvent() {
        val findStreamData = streamData
        when (findStreamData) {
            is IpTvStreamData.IpTvCatchup -> openContentCardForEvent(findStreamData.epgEvent as EpgEvent)
            is IpTvStreamData.IpTvLive    -> (findStreamData.epgEvent
                ?: getServiceIdtoCurrentProgram(findStreamData.channelServiceId))?.let { openContentCardForEvent(it as EpgEvent) }
        }
    }

    internal fun showPopupError(t: Throwable) {
        val err = when (t) {
            is AppException.InAppError.HttpException                         -> t.message
            is AppException.InternetServerException.NoMdsConnectionException -> getNoMdsError()
            else                                                             ->
                getNoInternetError()
        }
        // postValue lets this run from any thread. The message is shown once through
        // SingleLiveEvent.
        popupErrorMutable.postValue(err)
    }

    private fun getNoMdsError() = resourcesProvider.getString(R.string.err_mds_unavailable)

    private fun getNoInternetError() = resourcesProvider.getString(R.string.msg_err_nogsop)

    private fun buttonBuyClicked() {
        // Opening the buy page requires that a subscription is needed, a buy action exists and the
        // channel is found. Missing any of these does nothing.
        streamData?.let { data ->
            if (data.isChannelSubscriptionNeeded()) {
                data.channelBuyAction?.let { action ->
                    buildPayload(data, action)?.let {
                        _buyPagePayload.postValue(it)
                    }
                }
            }
        }
    }

    private fun buildPayload(data: IpTvStreamData, action: ActionsMapper.ActionsResult.Success.Action): BuyItem.ChannelBuyItem? {
        return getServiceIdToChannel(data.channelServiceId)?.let { channel ->
            val offerGroups = action.action.offerGroups?.filterIsInstance<OfferGroupImpl>() as List<OfferGroup>?
            BuyItem.ChannelBuyItem(
                channel.id,
                channel.posterUrl,
                channel.name,
                offerGroups,
                action.action.balanceMessage,
                action.action.balance,
                action.needAuth
            )
        }
    }

    /**
     * Quality and ratio open only when a player status exists, stream qualities are known and a
     * current quality is set. Otherwise the click is ignored.
     */
    private fun onQualityRatioClicked(buttonAction: ButtonPlayerAction) {
        if (_videoStatus.value != null) {
            if (!getStreamQualitys().isNullOrEmpty()) {
                if (quality != null) {
                    when (buttonAction) {
                        ButtonPlayerAction.QUALITY -> { buttonQualityClicked() }
                        ButtonPlayerAction.RATIO   -> { buttonRatioClicked() }
                        else                -> { logd("onActionClicked: unhandled $buttonAction", PlayerVodViewModel.TAG) }
                    }
                }
            }
        }
    }

    private fun buttonRatioClicked() {
        overlayFragment.postValue(Ratio())
    }

    private fun buttonQualityClicked() {
        quality?.let { quality ->
            overlayFragment.postValue(
                Quality(quality, videoPlayer.autoMode, getStreamQualitys())
            )
        }
    }

    /**
     * Seeking up to the loaded maximum means the viewer has caught up, so catchup is switched back
     * to live and the stream is restarted.
     */
    private fun onSeekStoppedByLoadedMax() {
        val streamData = streamData
        if (streamData is IpTvStreamData.IpTvCatchup) {
            // set start position to the current progress
            streamData.startPosition = progressInSeconds

            this.streamData = streamData.toIpTvLive()
            checkBlocksAndStartStream()
        }
    }
}

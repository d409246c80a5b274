package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.tv.model.BigTvStatisticItem
import com.zenrorio.feature.player.pages.tv.model.ChannelActionsError
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.toSourceState
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.proto.SourceState
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Volume
import com.zenrorio.tv.model.Channel
import com.zenrorio.ui.presenter.row.player.TvPlayerControlRowPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

// This excerpt holds the channel-actions loading and buy/watch handling, plus the
// stream data setup and its statistics update, of the TV player view model.
// Members used here but declared in other parts of the class:
//   private fun checkStreamDataEventAndFixIfItNull(value: IpTvStreamData?): IpTvStreamData?
//   private fun syncProgramRow()
//   private fun updateSeekBar()
//   private fun prepareUiManageRow()
//   private fun checkBlocksAndStartStream()
//   private fun checkBlocksAndInvoke(action: () -> Unit)
//   val String.serviceIdToChannel: Channel?
class PlayerTvViewModel(
    private val statisticRepository: StatisticRepository,
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor,
    private val buttonNameMerger: ActionButtonNameMerger,
    private val localButtonNameMerger: LocalBtnNameMerger,
    private val playerControlRowPresenter: TvPlayerControlRowPresenter
) : PlayerViewModel() {

    companion object {
        /**
         * simpleName is nullable in Kotlin reflection; orEmpty keeps the log tag non-null.
         */
        private val TAG = PlayerTvViewModel::class.simpleName.orEmpty()
    }

    private val error = MutableLiveData<Throwable>()
    private val _buyAction = SingleLiveEvent<String>()
    private val isChannelInFavoriteMutable = MutableLiveData<Boolean>()
    private var loadActionsJob: Job? = null
    private var progressInSeconds: Long = 0L
    var streamData: IpTvStreamData? = null
        set(value) {
            checkStreamDataEventAndFixIfItNull(value)
            field = value
            // The field is assigned first so the progress logged below and the UI rebuilt in
            // invalidateUi both reflect the new stream.
            value?.let { invalidateStreamData(it) }
            logd("set StreamData: $value $progressInSeconds", TAG)
            invalidateUi()
        }

    var quality: StreamQuality? = null
    val openAuth: LiveData<Unit> = MutableLiveData()
    val toastMessage: LiveData<String> = MutableLiveData()
    val buyPagePayload: LiveData<BuyItem> = MutableLiveData()
    val stopPlayerToLoadActions: LiveData<Unit> = MutableLiveData()
    val blackoutPlayerMessage: LiveData<String> = MutableLiveData()
    val bigTvEvent: LiveData<BigTvStatisticItem> = MutableLiveData()
    val onRestricted: LiveData<Boolean> = MutableLiveData()
    val syncEventObserver: LiveData<SyncEvent> = MutableLiveData()
    val ratioChangedObserver: LiveData<VideoRatio> = MutableLiveData()
    val overlayFragmentObserver: LiveData<OverlayFragment> = MutableLiveData()
    val programRowObserver: LiveData<PositionRow> = MutableLiveData()
    val changeVolumeObserver: LiveData<Volume> = MutableLiveData()
    val videoStatus: LiveData<VideoPlayerStatus> = MutableLiveData()
    val errorObserver = MutableLiveData<Throwable>()
    val streamConfigObserver: LiveData<StreamingConfig> = MutableLiveData()
    val manageRow: LiveData<TvPlayerManageRow> = MutableLiveData()
    val pauseObserver: LiveData<StreamingConfig> = MutableLiveData()
    val continueNextObserver: LiveData<StreamingConfig> = MutableLiveData()
    val currentManageVisibilityObserver: LiveData<PlayerManageVisibility> = MutableLiveData()
    val popupError: LiveData<String> = MutableLiveData()

    /**
     * Exposed as LiveData so observers cannot post to the single-shot event.
     */
    val buyAction = _buyAction as LiveData<String>

    internal fun onChannelToActionsLoadReceived(channel: Channel) {
        logd("onChannelToActionsLoadReceived ${channel.name}", TAG)
        // Only one actions load may be in flight. Cancelling the previous one stops a slow reply
        // for an earlier channel from overriding the current channel.
        loadActionsJob?.cancel()
        loadActionsJob = viewModelScope.launch {
            when (val result = loadChannelActions(channel)) {
                is CoroutineResult.Failure -> {
                    logd("onChannelToActionsLoadReceived throw ${result.value}", TAG)
                    onChannelActionsReceiveError(
                        throwable = result.value,
                        channel = channel
                    )
                }
                is CoroutineResult.Success -> {
                    logd("onChannelToActionsLoadReceived received ${result.value}", TAG)
                    // The load can finish just after a channel switch cancelled this job. This
                    // throws CancellationException in that case, so a stale success never reaches
                    // the buy or watch handling.
                    ensureActive()
                    onChannelActionsReceived(
                        channelActionResult = result.value,
                        channel = channel
                    )
                }
            }
        }
    }

    private suspend fun loadChannelActions(channel: Channel): CoroutineResult<ActionsMapper.ActionsResult> {
        return getActionsUseCase.invoke(
            GetActionsUseCase.Param(
                contentId = channel.id,
                domainCode = drmInteractor.domainCode,
                isTv = true
            )
        )
    }

    private fun onChannelActionsReceiveError(
        throwable: Throwable,
        channel: Channel
    ) {
        logd("onChannelActionsReceiveError  [" + throwable.message +", ${channel.name}]", TAG)

        // Only a missing connection gets its own message. Every other failure shows the same
        // generic text.
        val errorMessage = if (throwable is AppException.InternetServerException.NoInternetConnectionException) {
            ResourceHelper.getString(R.string.msg_err_nointernet)
        } else {
            ResourceHelper.getString(R.string.msg_err_nogsop)
        }

        error.postValue(
            ChannelActionsError(errorMessage)
        )
    }

    private fun onChannelActionsReceived(
        channelActionResult: ActionsMapper.ActionsResult,
        channel: Channel
    ) {
        logd("onChannelActionsReceived  [$channelActionResult, ${channel.name}]", TAG)
        // Set synchronously because viewModelScope runs on the main dispatcher. The flag becomes
        // null when the result carries no action.
        isChannelInFavoriteMutable.value = channelActionResult.action?.isFavorite
        when (channelActionResult) {
            is ActionsMapper.ActionsResult.Success -> onSuccessReceivedAction(channelActionResult)
            is ActionsMapper.ActionsResult.ErrorCode ->
                onChannelActionErrorReceived(channelActionResult as ActionsMapper.ActionsResult.Text)
            else -> onChannelActionWatchReceived()
        }
    }

    private fun onSuccessReceivedAction(channelActionResult: ActionsMapper.ActionsResult.Success) {
        when (channelActionResult) {
            is ActionsMapper.ActionsResult.Success.ActionNone -> {
                onActionNoneReceived(channelActionResult.text)
            }
            is ActionsMapper.ActionsResult.Success.Action -> {
                // When isBuyAction is null, the safe call skips both branches. Neither the buy nor
                // the watch handling runs, and the stream is not started.
                channelActionResult.isBuyAction?.then(
                    extra = { onChannelActionBuyReceived(channelActionResult) },
                    orElse = { onChannelActionWatchReceived() }
                )
            }
        }
    }

    private fun onActionNoneReceived(text: String?) {
        error.postValue(
            ChannelActionsError(
                if (text.isNullOrEmpty())
                    ResourceHelper.getString(R.string.error_text_targetaction) else text
            )
        )
    }

    private fun updateSeekBarBehaviour(behavior: CustomSeekBar.SeekBarConfiguration){
        playerControlRowPresenter.updateSeekBarConfiguration(behavior)
    }

    private fun onChannelActionBuyReceived(channelActionResult: ActionsMapper.ActionsResult.Success.Action) {
        // The seek bar is disabled for unpaid channels. The watch and error paths re-enable it, so
        // switching away restores seeking.
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.DISABLED)
        playerControlRowPresenter.showUnpaidButtonWithText(
            getActionButtonName(channelActionResult = channelActionResult)
        )
        streamData?.setChannelUnpaid(channelActionResult)
        _buyAction.postValue(ResourceHelper.getString(R.string.need_subscription))
    }

    private fun getActionButtonName(
        channelActionResult: ActionsMapper.ActionsResult.Success.Action
    ): String? {
        return buttonNameMerger.invoke(
            ActionButtonNameMerger.Param(
                minPrice = channelActionResult.action.minPrice,
                resourceBuy = getBaseNameForAction(TvodAction.BUY, channelActionResult),
                action = TvodAction.BUY
            )
        )
    }

    private fun getBaseNameForAction(
        action: Action,
        channelActionResult: ActionsMapper.ActionsResult.Success.Action
    ) = channelActionResult.action.actionButtonText?.get(action) ?: getLocalName(action)

    private fun getLocalName(action: Action): String? =
        localButtonNameMerger.invoke(LocalBtnNameMerger.Param(action))

    private fun onChannelActionErrorReceived(channelActionResult: ActionsMapper.ActionsResult.Text) {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        error.postValue(
            ChannelActionsError(channelActionResult.text)
        )
    }

    private fun onChannelActionWatchReceived() {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        checkBlocksAndStartStream()
    }

    private fun invalidateStreamData(streamData: IpTvStreamData) {
        updateProgressInSeconds(streamData)
        updateStatisticRepositoryData(streamData)
    }

    private fun invalidateUi() {
        // Called after every stream data change. syncProgramRow runs only through the block check,
        // while the manage row and seek bar update unconditionally.
        prepareUiManageRow()
        updateSeekBar()
        checkBlocksAndInvoke(action = ::syncProgramRow)
    }

    private fun updateProgressInSeconds(field: IpTvStreamData) {
        progressInSeconds = when (field) {
            is IpTvStreamData.IpTvCatchup -> field.startPosition
            is IpTvStreamData.IpTvLive ->
                TimeUnit.MILLISECONDS.toSeconds(
                    System.currentTimeMillis() - (field.epgEvent?.startTime ?: 0L)
                )
        }
    }

    private fun updateStatisticRepositoryData(streamData: IpTvStreamData) {
        // A catch-up source state is derived from the event's end time, while live streams are
        // always reported as LIVE.
        statisticRepository.source = when (streamData) {
            is IpTvStreamData.IpTvCatchup -> toSourceState(streamData.epgEvent.endTime)
            is IpTvStreamData.IpTvLive -> SourceState.LIVE
        }
        // Becomes null when the service id resolves to no channel, clearing any previous source
        // id.
        statisticRepository.sourceId = streamData.channelServiceId.serviceIdToChannel?.contentId
    }
}

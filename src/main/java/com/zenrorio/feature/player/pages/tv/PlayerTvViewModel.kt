/*
 * Runs the TV player screen. It keeps the current stream as `streamData`, which is either live or
 * catch-up, and every assignment to it refreshes the progress counter, the statistics source, the
 * control row and the program row. User input comes from the control row presenter through
 * `playerActionListener` and from clicks in the program row. Each action rewrites `streamData` and
 * then goes through `checkBlocksAndInvoke`, which checks blackout and then parental control before
 * it posts a `StreamingConfig` for the view to play. A channel switch is first sent through a 300
 * ms debounced flow that loads that channel's actions; a watch result starts playback and a buy
 * result shows the unpaid button. Player callbacks feed progress, status, quality and errors back
 * in, statistics events go out along the way, and the hosting screen must forward `onPause` and
 * `onResume` and observe the LiveData outputs.
 */
package com.zenrorio.feature.player.pages.tv

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.R
import com.zenrorio.android.bigtv.BigTvEventType
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.BlackoutSo
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.error.ErrorChannelForServiceIdNotFound
import com.zenrorio.feature.player.error.ErrorEpgEventNotFound
import com.zenrorio.feature.player.error.ErrorNullStreamingData
import com.zenrorio.feature.player.error.ErrorParentalControlRestricted
import com.zenrorio.feature.player.error.ErrorParsingStreamData
import com.zenrorio.feature.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrorNoDrmException
import com.zenrorio.feature.player.error.PlayerErrorNoInternetException
import com.zenrorio.feature.player.error.PlayerErrorNoMdsException
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.BigTvStatisticItem
import com.zenrorio.feature.player.pages.tv.model.ChannelActionsError
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv.IpTvEvents
import com.zenrorio.feature.statistic.toSourceState
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.MoreInfo
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Volume
import com.zenrorio.tools.helpers.model.ProgramsRow
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.ui.presenter.card.horizontal.CustomPlayerEpgCardPresenter
import com.zenrorio.ui.presenter.row.player.TvPlayerControlRowPresenter
import com.zenrorio.ui.presenter.row.player.TvPlayerProgramsRowPresenterImpl
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import unnamed.FeatureConfig

/**
 * The constructor wires the channel and EPG providers, used to resolve service IDs and programmes,
 * the blackout and button validators, the actions use case, which decides between watch and buy,
 * and the favourites interactors and providers. The base `PlayerViewModel` gets the signal helper,
 * the player factory and the statistics repository, and supplies `_videoStatus`, `streamQualitys`,
 * `createPlayer` and the listener builders used below.
 */
@Suppress("UNCHECKED_CAST")
class PlayerTvViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val streamingConfigBuilder: StreamingConfigBuilder,
    private val channelProvider: ChannelsProvider,
    internal val epgProvider: IEpgProvider,
    private val statisticRepository: StatisticRepository,
    private val statisticTvSender: StatisticSender,
    private val settingsRepository: SettingsRepository,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blackoutStateValidator: BlackoutStateValidator,
    videoPlayerFactory: VideoPlayerFactory,
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor,
    private val buttonNameMerger: ActionButtonNameMerger,
    private val localButtonNameMerger: LocalBtnNameMerger,
    internal val addChannelToFavoritesInteractor: AddChannelToFavoritesInteractor,
    internal val removeChannelFromFavoritesInteractor: RemoveFromFavoritesInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val favoriteChannelsProvider: FavoriteChannelsProvider
) : PlayerViewModel(
    ottSignalStatusHelper, videoPlayerFactory, statisticRepository
) {

    companion object {

        private const val TAG = "PlayerTvViewModel"
        /**
         * `startWatchingCount` compares its `eventAction` argument against this value. An equal
         * string sends `LiveWatchingCount` statistics, and any other string sends archive
         * statistics.
         */
        private const val EVENT_LIVE_WATCHING_COUNT = "LiveWatchingCount"
    }

    private val syncEvent: MutableLiveData<SyncEvent> = SingleLiveEvent()
    private val ratioChanged: MutableLiveData<VideoRatio> = SingleLiveEvent()
    private val changeVolume: MutableLiveData<Volume> = SingleLiveEvent()
    private val continueNext = MutableLiveData<StreamingConfig>()
    /**
     * Holds the EPG list of the current channel. `preloadEvents` clears it and replaces it.
     * `prevEvent`, `nextEvent`, the program row and the current-event lookups all search it, so an
     * empty list makes those searches find nothing.
     */
    var events: MutableList<EpgEvent> = ArrayList()

    /**
     * Holds the channels that the next/previous channel keys cycle through. `preloadChannels`
     * fills it from the current category, or from the favourites when the category type is
     * `FAVORITE`.
     */
    private var channels: List<Channel> = ArrayList()

    private val pausePlay: MutableLiveData<StreamingConfig> = SingleLiveEvent()
    private val _manageRow: MutableLiveData<TvPlayerManageRow> = SingleLiveEvent()
    /**
     * Receives both stream errors and channel action errors. `setErrorStreamError` writes here
     * only while no blackout message is on screen.
     */
    private val error = MutableLiveData<Throwable>()
    private val streamConfig = MutableLiveData<StreamingConfig>()
    private val progressInSecondsLiveData = MutableLiveData<Long>()
    /**
     * Starts as `PARTIAL_SHOWED`. `hideManage`, `showPartialManage` and `showManage` each set the
     * control row presenter's active flag and then post the matching state here.
     */
    private val currentManageVisibilityState  = MutableLiveData<PlayerManageVisibility>(PlayerManageVisibility.PARTIAL_SHOWED)
    private val programRow = MutableLiveData<PositionRow>()
    private val overlayFragment = MutableLiveData<OverlayFragment>()
    private val _onRestricted = MutableLiveData<Boolean>()
    private val _bigTvEvent: MutableLiveData<BigTvStatisticItem> = SingleLiveEvent()
    private val _toastMessage: MutableLiveData<String> = SingleLiveEvent()
    private val _blackoutPlayerMessage: MutableLiveData<String> = SingleLiveEvent()

    val blackoutPlayerMessage: LiveData<String> = _blackoutPlayerMessage

    /**
     * Tells the view to stop the current playback while a newly selected channel's actions load;
     * playback resumes only if the action result allows watching.
     */
    private val _stopPlayerToLoadActions = SingleLiveEvent<Unit>()
    val stopPlayerToLoadActions: LiveData<Unit> = _stopPlayerToLoadActions

    private val _buyAction = SingleLiveEvent<String>()
    val buyAction: LiveData<String> = _buyAction

    private val _buyPagePayload = SingleLiveEvent<BuyItem>()
    val buyPagePayload: LiveData<BuyItem> = _buyPagePayload

    private val openAuthMutable = SingleLiveEvent<Unit>()
    internal val openAuth: LiveData<Unit> = openAuthMutable

    private val isChannelInFavoriteMutable = MutableLiveData<Boolean>()

    private val popupErrorMutable = SingleLiveEvent<String>()
    internal val popupError: LiveData<String> = popupErrorMutable

    /**
     * Set by `onQualityChanged` from the player's media listener. While it is null, the quality
     * and ratio buttons do nothing.
     */
    private var quality: StreamQuality? = null
    val onRestricted: LiveData<Boolean> = _onRestricted
    val bigTvEvent: LiveData<BigTvStatisticItem> = _bigTvEvent
    val toastMessage: LiveData<String> = _toastMessage
    val syncEventObserver: LiveData<SyncEvent> = syncEvent
    val ratioChangedObserver: LiveData<VideoRatio> = ratioChanged
    val overlayFragmentObserver: LiveData<OverlayFragment> = overlayFragment
    val programRowObserver: LiveData<PositionRow> = programRow
    val changeVolumeObserver: LiveData<Volume> = changeVolume
    val videoStatus: LiveData<VideoPlayerStatus> = _videoStatus
    val errorObserver: MutableLiveData<Throwable> = error
    val streamConfigObserver: LiveData<StreamingConfig> = streamConfig
    val manageRow: LiveData<TvPlayerManageRow> = _manageRow
    val pauseObserver: LiveData<StreamingConfig> = pausePlay
    val continueNextObserver: LiveData<StreamingConfig> = continueNext
    val currentManageVisibilityObserver: LiveData<PlayerManageVisibility> = currentManageVisibilityState

    /**
     * Holds the coroutine for the latest channel action request, so that a newer request can
     * cancel an older one before the old one applies its result.
     */
    private var loadActionsJob: Job? = null

    /**
     * Set to true in `onPause` and cleared in `onResume`. While it is true, `tryShowBoMessage`
     * shows no blackout messages and does not switch the stream to live.
     */
    private var isBoCheckStopped = false

    /**
     * Holds the playback position in seconds inside the current programme. A live stream advances
     * it through the one-second timer, a catch-up stream through the player's progress callback,
     * and a seek sets it directly.
     */
    private var progressInSeconds: Long = 0L
    private var counterDisposable: Disposable? = null

    // в onPause стоит пауза(this.pause())
    // onResume воспроизводить его только, когда пользователь в стадии STATE_READY и в состоянии play
    private var videoPausedByOnPause = false

    /**
     * Assigning this value is what moves the screen to a new stream, so most handlers below build
     * a new `IpTvStreamData` and assign it instead of updating fields one at a time.
     */
    var streamData: IpTvStreamData? = null
        set(value) {
            // Runs before the store so that a live stream without an EPG event is saved with the
            // current programme already filled in. The fill mutates the passed object in place.
            checkStreamDataEventAndFixIfItNull(value)
            field = value
            // Progress and the statistics source are recalculated before the UI refresh, because
            // `invalidateUi` reads the new `progressInSeconds`.
            value?.let { invalidateStreamData(it) }
            logd("set StreamData: $value $progressInSeconds", TAG)
            // Runs even when the new value is null. In that case the manage row step reports
            // `ErrorNullStreamingData`.
            invalidateUi()
        }

    private val _actionsRequestFlow = MutableSharedFlow<Channel>()
    /**
     * Fast channel zapping emits a channel on every key press. With the 300 ms debounce, only a
     * channel that stays selected for 300 ms without another emission reaches the collector and
     * triggers an actions request.
     */
    private val actionsRequestFlow: Flow<Channel> = _actionsRequestFlow.debounce(300)

    /**
     * Collects for the whole life of `viewModelScope`, so the debounced channel requests keep
     * being handled until the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            actionsRequestFlow.collect(getActionsRequestCollector())
        }
    }

    // Each collector forwards the requested channel to onChannelToActionsLoadReceived.
    private fun getActionsRequestCollector(): FlowCollector<Channel> = ChannelToActionsCollector(this)

    /**
     * `onPlayerError` replaces this map on each player error, so it then holds only that error's
     * `errorCode`.
     */
    internal var argsMap = hashMapOf<String, Any>()

    /**
     * Sets both the initial delay and the period of the watching-count statistic, so the first
     * tick comes 30 seconds after playback starts.
     */
    private val SECONDS_TO_SEND_WATCHING = 30L
    internal var watchingCountDisposable: Disposable? = null

    /**
     * These observers are attached with `observeForever` in the next init block, which has no
     * lifecycle owner. They must therefore be removed in `onCleared`, which that method does.
     */
    private val onVideoStatusChangedInCatchup = Observer<VideoPlayerStatus> { handleCatchupVideoStatus(it) }
    private val changeProgress = Observer<Long> { handleProgressInSeconds(it) }
    private val isChannelFavorite = Observer<Boolean> { handleChannelFavoriteState(it) }

    /**
     * Property initializers and init blocks run in declaration order, so the observer properties
     * above already exist when this block registers them.
     */
    init {
        videoStatus.observeForever(onVideoStatusChangedInCatchup)
        progressInSecondsLiveData.observeForever(changeProgress)
        isChannelInFavoriteMutable.observeForever(isChannelFavorite)
    }

    /**
     * Gets every control row action and routes it to a handler. The `nextChannel` method also
     * calls it directly for remote up and down keys.
     */
    private val playerActionListener: PlayerActionsListener =
        object : PlayerActionsListener {
            override fun onAction(action: PlayerAction) {
                logd("Action: $action", tag = PlayerTvViewModel::class.java.simpleName)
                when (action) {
                    is PlayerAction.Resume -> resume()
                    is PlayerAction.Pause -> pause()
                    is PlayerAction.SeekbarRewind -> onSeekProcess(action)
                    is PlayerAction.SeekbarIdle -> onSeekStopped(action)
                    is PlayerAction.SeekbarIdleLoaded -> onSeekStoppedByLoadedMax()
                    is PlayerAction.IncreaseVolume -> changeVolume.postValue(Volume.INCREASE)
                    is PlayerAction.DecreaseVolume -> changeVolume.postValue(Volume.DECREASE)
                    is PlayerAction.UiPlayerAction -> onActionClicked(action)
                    is PlayerAction.Finished -> setNextEvent()
                    is PlayerAction.TvPlayerAction -> {
                        // Only the next and previous channel actions are handled here. Any other
                        // TV player action falls through without effect.
                        when (action) {
                            is PlayerAction.TvPlayerAction.NextChannelAction -> openNextChannel()
                            is PlayerAction.TvPlayerAction.PrevChannelAction -> openPrevChannel()
                        }
                    }
                    // Ad actions belong to the VOD player.
                    else -> {}
                }
            }
        }

    // Event preceding the one that starts at the given time
    internal val prevEvent: (Long?) -> PlayerEpgEvent? = { time ->
        val position = events.indexOfFirst { it.startTime == time }
        val event: PlayerEpgEvent? = if (position > 0 && position <= events.lastIndex) {
            // Index 0 and a start time that is not found both yield null. For example, with events
            // starting at 10:00, 11:00 and 12:00, a time of 11:00 finds index 1 and returns the
            // 10:00 event.
            events.getOrNull(position - 1)?.let { prevEvent -> PlayerEpgEvent(prevEvent) }
        } else {
            null
        }
        event
    }

    // Event following the one that ends at the given time
    internal  val nextEvent: (Long?) -> PlayerEpgEvent? = { time ->
        val position = events.indexOfFirst { it.endTime == time }
        events.getOrNull(position + 1)?.let { nextEvent -> PlayerEpgEvent(nextEvent) }
    }

    /**
     * The control row presenter calls this when a scroll is blocked, and it shows the `BoText3`
     * blackout toast.
     */
    private val blockedSoScrollListener = object : BlockedSoScrollListener {
        override fun onBlockedSoScroll() {
            showBoToastMessage(
                BoMessages.BoText3
            )
        }
    }

    /**
     * Gets the same action listener, button validator and settings as the rest of the screen. The
     * buy, seek and favourite handlers below update its seek bar, its buttons and its progress.
     */
    val playerControlRowPresenter = TvPlayerControlRowPresenter(
        actionListener = playerActionListener,
        buttonsStateValidator = buttonsStateValidator,
        blockedSoScrollListener = blockedSoScrollListener,
        settingsRepository = settingsRepository
    )

    /**
     * A cold interval, so each subscription in `startProgressTimer` gets its own one-second ticker
     * starting from zero.
     */
    val counter = Observable.interval(1, TimeUnit.SECONDS)

    private val programCardPresenter = CustomPlayerEpgCardPresenter()

    /**
     * Shared by the program row. `showPartialManage` and `addProgramRow` clear it before they
     * refill it or hide the row.
     */
    private var programAdapter = CustomArrayAdapter(programCardPresenter)

    /**
     * Only the clicked item is forwarded to onEventClicked; the view holders and row are ignored.
     */
    internal val programsRowPresenter = TvPlayerProgramsRowPresenterImpl(
        focusZoomFactor = 1,
        nextFocusUp = R.id.seek_bar_container,
        baseOnItemViewClickedListener = BaseOnItemViewClickedListener<Any> { _: Presenter.ViewHolder?, item: Any?, _: RowPresenter.ViewHolder?, _: Any? ->
            onEventClicked(item)
        },
        onDownFocusSearchListener = object : ProgramListRowView.OnDownFocusSearchListener {
            // Pressing down in the program row opens the content card for the focused position and
            // logs a Firebase event.
            override fun onFocusDown(focused: View, selectedPosition: Int) {
                openContentCardForPosition(selectedPosition)
                FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventProgramRow.PLAYER_TV_CARDS_MORE_PRESSED.event)
            }
        }
    ).apply { shadowEnabled = false }

    /**
     * The player reports progress here in seconds, which only catch-up uses, and reports the
     * active stream quality.
     */
    private val mediaListener =
        getPlayerMediaListener(
            onProgressChanged = { progress, _ -> onProgressChanged(progress) },
            onQualityChanged = { _quality -> onQualityChanged(_quality) }
        )

    /**
     * Built by the base class and handed unchanged to the player in the final init block.
     */
    private val statisticListener = getPlayerStatisticListener()

    // A stop comes when playback is halted for the buy page (stopPlayerToLoadActions).
    private val playerListener = getPlayerListener(
        onVideoStarted = { onVideoStarted() },
        onVideoStopped = { watchingCountDisposable?.dispose() },
        onVideoPaused = { watchingCountDisposable?.dispose() },
        onPlayerError = { code, desc -> onPlayerError(code, desc) },
    )

    /**
     * Called by the debounced flow collector. Cancelling the previous job means that only the most
     * recent channel's result is ever applied, even when an older request finishes later.
     */
    internal fun onChannelToActionsLoadReceived(channel: Channel) {
        logd("onChannelToActionsLoadReceived ${channel.name}", TAG)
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
                    // A success that arrives after the job was cancelled stops here, so an
                    // outdated channel cannot switch the buttons or start playback.
                    ensureActive()
                    onChannelActionsReceived(
                        channelActionResult = result.value,
                        channel = channel
                    )
                }
            }
        }
    }

    /**
     * Asks the actions use case about the channel by its ID as a channel request, together with
     * the DRM domain code, and returns a success or a failure result.
     */
    private suspend fun loadChannelActions(channel: Channel): CoroutineResult<ActionsMapper.ActionsResult> {
        return getActionsUseCase.invoke(
            GetActionsUseCase.Param(
                id = channel.id,
                domainCode = drmInteractor.getDomainCode(),
                isChannel = true
            )
        )
    }

    /**
     * Maps a failure to a user message: a no-internet exception gets the no-internet text, and any
     * other failure gets the generic service error text.
     */
    private fun onChannelActionsReceiveError(
        throwable: Throwable,
        channel: Channel
    ) {
        logd("onChannelActionsReceiveError  [" + throwable.message +", ${channel.name}]", TAG)

        // Only this exact exception type gets the no-internet text; other internet or server
        // exceptions fall to the second branch.
        val errorMessage = if (throwable is AppException.InternetServerException.NoInternetConnectionException) {
            ResourceHelper.getString(R.string.msg_err_nointernet)
        } else {
            ResourceHelper.getString(R.string.msg_err_nogsop)
        }

        error.postValue(
            ChannelActionsError(errorMessage)
        )
    }

    /**
     * Runs inside the `viewModelScope` coroutine, which uses the main dispatcher. Setting `.value`
     * directly therefore updates the favourite button synchronously before the result is
     * dispatched.
     */
    private fun onChannelActionsReceived(
        channelActionResult: ActionsMapper.ActionsResult,
        channel: Channel
    ) {
        logd("onChannelActionsReceived  [$channelActionResult, ${channel.name}]", TAG)
        // A result without an action sets null, which `handleChannelFavoriteState` forwards to the
        // presenter as an unknown state.
        isChannelInFavoriteMutable.value = channelActionResult.action?.isFavorite
        when (channelActionResult) {
            is ActionsMapper.ActionsResult.Success -> onSuccessReceivedAction(channelActionResult)
            is ActionsMapper.ActionsResult.ErrorCode ->
                onChannelActionErrorReceived(channelActionResult as ActionsMapper.ActionsResult.Text)
            else -> onChannelActionWatchReceived()
        }
    }

    /**
     * `ActionNone` becomes an error message. `Action` becomes either a buy flow or normal
     * playback, depending on `isBuyAction`.
     */
    private fun onSuccessReceivedAction(channelActionResult: ActionsMapper.ActionsResult.Success) {
        when (channelActionResult) {
            is ActionsMapper.ActionsResult.Success.ActionNone -> {
                onActionNoneReceived(channelActionResult.text)
            }
            is ActionsMapper.ActionsResult.Success.Action -> {
                // `isBuyAction` is nullable. When it is null, the safe call skips both branches,
                // so nothing is shown and nothing plays.
                channelActionResult.isBuyAction?.then(
                    yes = { onChannelActionBuyReceived(channelActionResult) },
                    no = { onChannelActionWatchReceived() }
                )
            }
        }
    }

    /**
     * Falls back to the built-in target-action error text when the server sends a null or empty
     * message.
     */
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

    /**
     * Puts the player into the unpaid state. The seek bar is disabled, the buy button shows the
     * merged price and label, the stream data records the purchase action, and a subscription
     * message is posted. No playback is started.
     */
    private fun onChannelActionBuyReceived(channelActionResult: ActionsMapper.ActionsResult.Success.Action) {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.DISABLED)
        playerControlRowPresenter.showUnpaidButtonWithText(
            getActionButtonName(channelActionResult = channelActionResult)
        )
        // Stores the buy action on the stream data, which `buttonBuyClicked` later reads to build
        // the purchase payload.
        streamData?.setChannelUnpaid(channelActionResult)
        _buyAction.postValue(ResourceHelper.getString(R.string.need_subscription))
    }

    /**
     * Combines the minimum price with the button text, taken from the server when present and from
     * the local names otherwise.
     */
    private fun getActionButtonName(
        channelActionResult: ActionsMapper.ActionsResult.Success.Action
    ): String? {
        return buttonNameMerger.invoke(
            ActionButtonNameMerger.Param(
                minPrice = channelActionResult.action.minPrice,
                btnServerName = getBaseNameForAction(TvodAction.BUY, channelActionResult),
                btnAction = TvodAction.BUY
            )
        )
    }

    /**
     * Looks up the server's label for this action and uses the locally merged name when the server
     * sends none.
     */
    private fun getBaseNameForAction(
        action: Action,
        channelActionResult: ActionsMapper.ActionsResult.Success.Action
    ) = channelActionResult.action.actionButtonText?.get(action) ?: getLocalName(action)

    private fun getLocalName(action: Action): String? =
        localButtonNameMerger.invoke(LocalBtnNameMerger.Param(action))

    /**
     * An error code re-enables the seek bar and shows the server's text as an error without
     * starting playback.
     */
    private fun onChannelActionErrorReceived(channelActionResult: ActionsMapper.ActionsResult.Text) {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        error.postValue(
            ChannelActionsError(channelActionResult.text)
        )
    }

    /**
     * Re-enables seeking and then runs the blackout and parental checks, which start playback only
     * when neither applies.
     */
    private fun onChannelActionWatchReceived() {
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        checkBlocksAndStartStream()
    }

    /**
     * Called from the `streamData` setter with the new non-null value, before the UI is refreshed.
     */
    private fun invalidateStreamData(streamData: IpTvStreamData) {
        updateProgressInSeconds(streamData)
        updateStatisticRepositoryData(streamData)
    }

    private fun invalidateUi() {
        // Resets the seek bar to enabled and hides the unpaid button before posting the manage
        // row. A buy result arriving after a stream change therefore has to apply its unpaid state
        // again.
        prepareUiManageRow()
        // Pushes the freshly computed progress to the control row at once, without waiting for the
        // next timer tick.
        updateSeekBar()
        // Moves the program row to the current event only when neither blackout nor parental
        // control blocks the stream.
        checkBlocksAndInvoke(action = ::syncProgramRow)
    }

    private fun updateProgressInSeconds(field: IpTvStreamData) {
        // Catch-up resumes from its stored position. Live uses the seconds since the programme
        // started: a programme that began at 20:00, checked at 20:10:30, gives 630. A live stream
        // with no event counts from 0, which gives seconds since the epoch.
        progressInSeconds = when (field) {
            is IpTvStreamData.IpTvCatchup -> field.startPosition
            is IpTvStreamData.IpTvLive ->
                TimeUnit.MILLISECONDS.toSeconds(
                    System.currentTimeMillis() - (field.epgEvent?.startTime ?: 0L)
                )
        }
    }

    private fun updateStatisticRepositoryData(streamData: IpTvStreamData) {
        statisticRepository.source = when (streamData) {
            is IpTvStreamData.IpTvCatchup -> streamData.epgEvent.endTime.toSourceState()
            is IpTvStreamData.IpTvLive -> SourceState.LIVE
        }
        // Becomes null when the service ID does not resolve to a channel.
        statisticRepository.sourceId = streamData.channelServiceId.serviceIdToChannel?.contentId
    }

    /**
     * Fills in the current program for a live stream that has no EPG event.
     */
    private fun checkStreamDataEventAndFixIfItNull(value: IpTvStreamData?): IpTvStreamData? {
        // The result of this `when` is discarded. The only effect is the in-place assignment of
        // `epgEvent` on a live value, and the method returns its input unchanged.
        when (value) {
            is IpTvStreamData.IpTvCatchup -> value
            is IpTvStreamData.IpTvLive -> if (value.epgEvent == null) value.also { it.epgEvent = getServiceIdtoCurrentProgram(value.channelServiceId) }
                                          else value
            null                          -> null
        }

        return value
    }

    // The player reports STARTED (or STARTED_AFTER_ADS) for playing, PREPARED once loading is
    // done, STOPPED when idle and EOD_REACHED at the end of the stream.
    private fun handleCatchupVideoStatus(t: VideoPlayerStatus?) {
            when (t) {
                VideoPlayerStatus.STARTED,
                VideoPlayerStatus.STARTED_AFTER_ADS -> {
                    // Start progress timer
                    playerControlRowPresenter.onPlayingStart()
                    // Only a live stream actually starts a timer; for catch-up the progress comes
                    // from the player's media listener.
                    startProgressTimer()
                }
                VideoPlayerStatus.PAUSED  -> {
                    // A pause that the user makes on a live stream converts it to catch-up at the
                    // current programme and progress. Playing again then continues from the paused
                    // point instead of jumping back to live.
                    if (!videoPausedByOnPause) {
                        val ipTvLive = streamData as? IpTvStreamData.IpTvLive
                        if (ipTvLive != null) {
                            // Assigning here runs the full `streamData` setter, which refreshes
                            // progress, statistics, the manage row and the program row.
                            streamData = toIpTvCatchup(ipTvLive)
                        }
                    } else {
                        videoPausedByOnPause = false
                    }

                    playerControlRowPresenter.onPauseStart()
                    stopProgressTimer()
                }
                // Stops the live timer while the player has only prepared the stream. A live
                // blackout keeps it running, as `stopProgressTimer` decides.
                VideoPlayerStatus.PREPARED -> {
                    stopProgressTimer()
                }
                VideoPlayerStatus.STOPPED -> {
                    playerControlRowPresenter.onPlayFinished()
                    stopProgressTimer()
                }
                VideoPlayerStatus.EOD_REACHED -> {
                    // End of stream reached
                    eodReached()
                }
                else                      -> logd("onVideoStatusChangedInCatchup: $t", TAG)
            }
    }

    /**
     * Runs for every progress update from the timer, from the player and from `updateSeekBar`. The
     * `value` argument is ignored in favour of `progressInSeconds`.
     */
    private fun handleProgressInSeconds(value: Long?) {
            when (val findStreamData = streamData) {
                is IpTvStreamData.IpTvCatchup -> {
                    // While a blackout applies to catch-up, the blackout message is refreshed on
                    // each tick instead of moving the seek bar.
                    if (isBlackoutHandled()) {
                        tryShowBoMessage()
                    } else {
                        updatePlayerControlProgress(findStreamData.epgEvent.startTime, findStreamData.epgEvent.duration, System.currentTimeMillis() - findStreamData.epgEvent.startTime, progressInSeconds)
                    }
                }
                is IpTvStreamData.IpTvLive    -> {
                    // Falls back to the programme airing now when the live stream has no event.
                    // With no programme at all, the progress is not updated.
                    val playerEpgEvent = findStreamData.epgEvent
                        ?: getServiceIdtoCurrentProgram(findStreamData.channelServiceId)
                    playerEpgEvent?.let {
                        updatePlayerControlProgress(it.startTime, it.duration, System.currentTimeMillis() - it.startTime, progressInSeconds)
                    }
                }
                null -> {}
            }
    }

    /**
     * Null is passed through as it is, so the presenter receives an unknown favourite state when
     * the action result had no action.
     */
    private fun handleChannelFavoriteState(value: Boolean?) {
            playerControlRowPresenter.updateToggleFavoriteButton(value)
    }

    private fun syncProgramRow() {

        streamData?.epgEvent?.let { epgEvent ->
            val indexOf = events.indexOf(epgEvent as EpgEvent)
            programsRowPresenter.syncCurrentPosition(indexOf)
        }
    }

    private fun updateSeekBar() {
        // Calls the progress observer directly instead of posting, so the seek bar is updated
        // synchronously during the setter.
        changeProgress.onChanged(progressInSeconds)
    }


    /**
     * Removes the forever-observers and disposes both Rx timers before the base class clears the
     * player. Otherwise the LiveData and the intervals would keep this ViewModel alive.
     */
    override fun onCleared() {
        statisticRepository.clearPlayerStatistics()
        // `_videoStatus` is the LiveData behind `videoStatus`, so this removes the observer
        // registered in the init block.
        _videoStatus.removeObserver(onVideoStatusChangedInCatchup)
        progressInSecondsLiveData.removeObserver(changeProgress)
        isChannelInFavoriteMutable.removeObserver(isChannelFavorite)
        counterDisposable?.dispose()
        watchingCountDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Keeps the channel and category but drops the catch-up position, and takes the programme
     * airing now as the live event.
     */
    private fun IpTvStreamData.IpTvCatchup.toIpTvLive() = IpTvStreamData.IpTvLive(
        channelServiceId = channelServiceId,
        category = this.category,
        epgEvent = getServiceIdtoCurrentProgram(this.channelServiceId)
    )

    /**
     * Dispatches control row button presses. Buttons with no handler, including any new
     * `ButtonPlayerAction` values, are ignored.
     */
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
            // Does nothing while the favourite state is still unknown (null), for example before
            // the channel's actions have loaded.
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

    /**
     * Reloads the channel list only when the current category is the favourites category, so that
     * next and previous channel skip reflect the change.
     */
    internal fun updateFavoriteCategories() {
        if (streamData?.category?.type == CategoryType.FAVORITE) {
            preloadChannels()
        }
    }

    /**
     * Needs a channel ID on the current event. Without an event, or when the user is not
     * authorised, no request is made; the unauthorised case also goes to the sign-in page.
     */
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
                programShowId = streamData?.epgEvent?.showId,
                channelContentId = streamData?.channelServiceId?.let {
                    getServiceIdToChannel(it)?.contentId
                }
            )
        )
    }

    private fun sendUiRemoveFromFavoritesButtonPressedEvent() {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.UiRemoveFavoriteButtonPressed(
                programShowId = streamData?.epgEvent?.showId,
                channelContentId = streamData?.channelServiceId?.let {
                    getServiceIdToChannel(it)?.contentId
                }
            )
        )
    }

    /**
     * When not authorised, the favourite button is reset to unchecked and the auth page is opened
     * instead of running `action`.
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
        isChannelInFavoriteMutable.postValue(true)
    }

    internal fun setFavoriteButtonUnchecked() {
        isChannelInFavoriteMutable.postValue(false)
    }

    private fun openAuthPage() {
        openAuthMutable.postValue(Unit)
    }

    /**
     * Live without an event falls back to the programme airing now. If there is none either, no
     * card is opened.
     */
    private fun openContentCardForCurrentEvent() {
        val findStreamData = streamData
        when (findStreamData) {
            is IpTvStreamData.IpTvCatchup -> openContentCardForEvent(findStreamData.epgEvent as EpgEvent)
            is IpTvStreamData.IpTvLive    -> (findStreamData.epgEvent
                ?: getServiceIdtoCurrentProgram(findStreamData.channelServiceId))?.let { openContentCardForEvent(it as EpgEvent) }
            null -> {}
        }
    }

    /**
     * HTTP errors show their own message, a missing MDS connection gets its own text, and every
     * other throwable gets the generic service error text.
     */
    internal fun showPopupError(t: Throwable) {
        val err = when (t) {
            is AppException.InAppError.HttpException                         -> t.message
            is AppException.InternetServerException.NoMdsConnectionException -> getNoMdsError()
            else                                                             ->
                getNoInternetError()
        }
        popupErrorMutable.postValue(err)
    }

    private fun getNoMdsError() = resourcesProvider.getString(R.string.err_mds_unavailable)

    private fun getNoInternetError() = resourcesProvider.getString(R.string.msg_err_nogsop)

    /**
     * Builds a purchase payload only when the stream reports that a subscription is needed and a
     * buy action is stored. If any of these is missing, or the channel cannot be resolved, the tap
     * does nothing.
     */
    private fun buttonBuyClicked() {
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

    /**
     * Returns null when the service ID does not resolve to a channel. Offer groups that are not
     * `OfferGroupImpl` instances are filtered out.
     */
    private fun buildPayload(data: IpTvStreamData, action: ActionsMapper.ActionsResult.Success.Action): BuyItem.ChannelBuyItem? {
        return getServiceIdToChannel(data.channelServiceId)?.let { channel ->
            val offerGroups = action.action.offerGroups?.filterIsInstance<OfferGroupImpl>()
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
     * All three conditions must hold before an overlay is shown: the player has reported a status,
     * the stream qualities are known, and a current quality has been received. Otherwise the tap
     * is silently ignored.
     */
    private fun onQualityRatioClicked(buttonAction: ButtonPlayerAction) {
        if (_videoStatus.value != null) {
            if (!streamQualitys.isNullOrEmpty()) {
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

    /**
     * Opens the quality overlay with the current quality, the player's auto-mode flag and the list
     * of available qualities.
     */
    private fun buttonQualityClicked() {
        quality?.let { quality ->
            overlayFragment.postValue(
                Quality(quality, videoPlayer.autoMode, streamQualitys)
            )
        }
    }

    /**
     * When seeking reaches the maximum that has been loaded, a catch-up stream returns to live and
     * is started again through the block checks. A stream that is already live is left alone.
     */
    private fun onSeekStoppedByLoadedMax() {
        val streamData = streamData
        if (streamData is IpTvStreamData.IpTvCatchup) {
            // set start position to the current progress
            streamData.startPosition = progressInSeconds

            // `toIpTvLive` does not carry a position, so live progress is recomputed in the setter
            // from the current programme's start time.
            this.streamData = streamData.toIpTvLive()
            checkBlocksAndStartStream()
        }
    }

    private fun onSeekProcess(action: PlayerAction) {
        when (action) {
            is PlayerAction.SeekbarRewind.End -> setNextEvent()
            is PlayerAction.SeekbarRewind.Start -> setPrevEvent()
            else -> pausePlay.postValue(null)
        }
        // Reads the event for the timeline statistic after the previous or next event step above
        // may have replaced `streamData`.
        val epgEvent = when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> data.epgEvent
            else -> (data as IpTvStreamData.IpTvLive).epgEvent
        }
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelineChanged(
                programShowId = epgEvent?.showId,
                channelContentId = streamData?.channelServiceId?.let { serviceId ->
                    getServiceIdToChannel(serviceId)?.contentId
                }
            )
        )
    }

    private fun onSeekStopped(action: PlayerAction.SeekbarIdle) {
        // Stored first because converting live data to catch-up takes its default position from
        // `progressInSeconds`.
        progressInSeconds = action.progressInSeconds
        when (val data = streamData) {
            is IpTvStreamData.IpTvLive -> {
                // Live becomes catch-up of the current programme at the seek target. For example,
                // seeking to 900 s restarts the programme 15 minutes in.
                streamData = data.toIpTvCatchup()
                (streamData as IpTvStreamData.IpTvCatchup).startPosition = progressInSeconds
            }
            else -> {
                (data as IpTvStreamData.IpTvCatchup).startPosition = action.progressInSeconds
            }
        }
        checkBlocksAndStartStream()
    }

    /**
     * Catch-up restarts the same programme from 0 and sends a catch-up statistic. Live becomes
     * start-over from the beginning of the programme airing now and sends a start-over statistic.
     */
    private fun buttonReplayClicked() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                // The catch-up-to-catch-up conversion defaults to progress 0, which restarts the
                // programme.
                streamData = data.toIpTvCatchup()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressCatchupButton(
                        programShowId = data.epgEvent.showId,
                        channelContentId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        startT = data.epgEvent.startTime,
                        endT = data.epgEvent.endTime,
                        sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие
                    )
                )
            }
            is IpTvStreamData.IpTvLive -> {
                // Reset before the conversion because the live-to-catch-up conversion takes its
                // position from `progressInSeconds`, so the start-over begins at 0.
                progressInSeconds = 0L
                streamData = data.toIpTvCatchup()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PresStartoverButton(
                        programShowId = data.epgEvent?.showId,
                        channelContentId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        startT = data.epgEvent?.startTime,
                        endT = data.epgEvent?.endTime,
                        sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие
                    )
                )
            }
            null -> {}
        }
    }

    /**
     * Only a catch-up stream can go back to live. A press while already live sends no statistic
     * and restarts nothing.
     */
    private fun buttonWatchClicked() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> {
                streamData = data.toIpTvLive()
                checkBlocksAndStartStream()
                statisticTvSender.sendStatistic(
                    StatisticGroupIpTv.IpTvEvents.PressLiveButton(
                        channelContentId = getServiceIdToChannel(data.channelServiceId)?.contentId,
                        sourceType = IpTvEventActions.UiSource.PLAYER_INFOPANEL.id // TODO проверить откуда нажатие.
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
            // The previous channel wraps around. Index 0 and a channel that is not in the list
            // both go to the last channel. With five channels, index 3 goes to 2 and index 0 goes
            // to 4. An empty list returns without change.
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
            // The next channel also wraps: the last index and a channel that is not found go to
            // the first channel. With five channels, index 4 goes to 0.
            val nextChannel = if (indexChannel in 0 until channels.lastIndex) {
                channels[indexChannel.inc()]
            } else {
                channels.takeIf { it.isNotEmpty() }?.first()
            } ?: return
            updateChannelDataAndRequestActions(nextChannel, streamData)
        }
    }

    /**
     * The order matters. The new channel's header and EPG show at once, the old playback is
     * stopped, and only then is the debounced actions request emitted. The action result is what
     * starts the new stream.
     */
    private fun updateChannelDataAndRequestActions(channel: Channel, streamData: IpTvStreamData) {
        preShowChannelData(channel, streamData)
        stopPlayChannel()
        emitChannelActionLoad(channel)
    }

    /**
     * A separate coroutine is launched because `emit` suspends and the callers are plain
     * functions.
     */
    private fun emitChannelActionLoad(channel: Channel) {
        viewModelScope.launch {
            _actionsRequestFlow.emit(channel)
        }
    }

    private fun stopPlayChannel() {
        _stopPlayerToLoadActions.postValue(Unit)
    }

    /**
     * Replaces the stream with live data for the new channel, so the setter refreshes the UI. The
     * channel's EPG is then reloaded and the controls drop back to partial view.
     */
    private fun preShowChannelData(channel: Channel, streamData: IpTvStreamData) {
        this.streamData = IpTvStreamData.IpTvLive(
            channelServiceId = channel.serviceID,
            category = streamData.category,
            getServiceIdtoCurrentProgram(channel.serviceID)
        )
        preloadEvents()
        showPartialManage()
    }

    /**
     * Steps to the previous programme and places the position near its end, with `isNext` false. A
     * null `streamData` posts `ErrorNullStreamingData`.
     */
    private fun setPrevEvent() {
        when (val data = streamData) {
            is IpTvStreamData.IpTvCatchup -> updateEvent(
                toPrevEvent(
                    data.epgEvent as EpgEvent
                ),
                false
            )
            is IpTvStreamData.IpTvLive -> {
                val epgEvent = data.epgEvent ?: getServiceIdtoCurrentProgram(data.channelServiceId)
                updateEvent(epgEvent?.let { toPrevEvent(it as EpgEvent) }, false)
            }
            else -> {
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
                // Catch-up moves to the target programme. Going forward starts it at 0; going back
                // starts one second before its end, with `duration` taken as milliseconds:
                // 3,600,000 ms minus 1000 gives 3599 s.
                streamData = this.toIpTvCatchup(
                    event = event as EpgEvent,
                    progress = TimeUnit.MILLISECONDS.toSeconds(
                        if (isNext) 0L else event.duration - 1000
                    )
                )
            } ?: run {
                (streamData as? IpTvStreamData.IpTvLive)?.apply {
                    // A live stream only swaps its event and keeps being live. Live progress is
                    // then recomputed from the new event's start time in the setter.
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
            // No neighbouring programme was found, such as at either end of the loaded EPG, so an
            // error is posted unless a blackout message is showing.
            setErrorStreamError(ErrorEpgEventNotFound())
        }
    }

    /**
     * Returns false when there is no stream or no programme airing now. Otherwise it focuses the
     * first loaded event whose start falls inside the current programme's time range and returns
     * the presenter's result.
     */
    fun syncCurrentEventInProgramRow(): Boolean {
        val currentEvent = streamData?.channelServiceId?.let {
            getServiceIdtoCurrentProgram(it)
        } ?: return false
        val position = events.indexOfFirst {
            it.startTime in currentEvent.startTime..currentEvent.endTime
        }
        // If no event matches, the -1 from `indexOfFirst` is passed to the presenter as it is.
        return programsRowPresenter.syncCurrentPosition(position, true)
    }

    /**
     * Steps to the next programme starting at 0. This runs when a programme finishes and when the
     * seek bar rewinds past the end.
     */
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
            // Errors are suppressed while the blackout message is showing, so the blackout overlay
            // stays on screen instead of being replaced by an error.
            if (_blackoutPlayerMessage.value.isNullOrEmpty()) {
                error.postValue(throwable)
            }
        }
    }

    /**
     * Finds the event whose start time equals this event's start and returns the event before it.
     */
    @JvmName("prevEventOf")
    private fun EpgEvent.toPrevEvent(): PlayerEpgEvent? = prevEvent.invoke(startTime)

    @JvmName("nextEventOf")
    private fun EpgEvent.toNextEvent(): PlayerEpgEvent? = nextEvent.invoke(endTime)

    // The plain-call forms used by setPrevEvent and setNextEvent.
    private fun toPrevEvent(event: EpgEvent): PlayerEpgEvent? = event.toPrevEvent()

    private fun toNextEvent(event: EpgEvent): PlayerEpgEvent? = event.toNextEvent()

    /**
     * Resolves the blackout message key to the text from settings. The value can be null when
     * settings have no text for that key.
     */
    private fun showBoToastMessage(message: BoMessages) {
        _toastMessage.postValue(settingsRepository.getBoMessageForKeyOrNull(message))
    }

    /**
     * A null message clears the blackout text, and that also lets `setErrorStreamError` post
     * errors again.
     */
    private fun showBoPlayerMessage(message: BoMessages?) {
        _blackoutPlayerMessage.postValue(message?.let { settingsRepository.getBoMessageForKeyOrNull(it) })
    }

    /**
     * At the end of a catch-up stream, the next programme is queued at position 0 through
     * `continueNextObserver`, without changing `streamData`. Live streams, or a missing next
     * event, do nothing.
     */
    private fun eodReached() {
        logd("eodReached: data $streamData", "PlayerTvViewModel")
        (streamData as? IpTvStreamData.IpTvCatchup)?.let { local ->
            nextEvent.invoke(local.epgEvent.endTime)?.let {
                logd("eodReached: event " + it, "PlayerTvViewModel")
                val new = IpTvStreamData.IpTvCatchup(
                    channelServiceId = local.channelServiceId,
                    category = local.category,
                    epgEvent = it,
                    startPosition = TimeUnit.MILLISECONDS.toSeconds(0L)
                )
                logd("eodReached: new data " + new, "PlayerTvViewModel")
                // Posts null when the channel cannot be resolved, and in that case an error is
                // also posted.
                continueNext.postValue(createStreamingConfig(new))
            }
        }
    }

    private fun stopProgressTimer() {
        // A live stream under blackout keeps its progress timer running
        if (streamData !is IpTvStreamData.IpTvLive || !isBlackoutHandled()) {
            // Disposes the live timer except for a live stream under blackout, where the progress
            // has to keep moving.
            counterDisposable?.dispose()
        }
    }

    private fun startProgressTimer() {
        if (streamData is IpTvStreamData.IpTvLive) {
            // `stopProgressTimer` skips disposal for a live stream under blackout, so the explicit
            // dispose below keeps a second ticker from running alongside the old one.
            stopProgressTimer()
            counterDisposable?.dispose()
            // Ticks every second on the computation scheduler and is observed on the main thread.
            // Each tick adds one second and posts the value, which `handleProgressInSeconds` turns
            // into a seek bar update.
            counterDisposable = counter
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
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
        // The buffered position is capped at the duration. For example, a buffered position of
        // 4000 against a duration of 3600 is sent as 3600.
        playerControlRowPresenter.onProgressChanged(
            currentPosition,
            durationInSeconds,
            if (bufferingPosition > durationInSeconds) durationInSeconds else bufferingPosition,
            false,
            epgStartTime
        )
    }

    /**
     * Builds a config for the current stream and posts it for the view to play. When the channel
     * cannot be resolved, the config is null and only the error is posted.
     */
    private fun startPlay() {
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

    /**
     * Returns null and posts `ErrorChannelForServiceIdNotFound` when the service ID does not
     * resolve to a channel.
     */
    private fun prepareCatchupConfig(
        channelServiceId: String,
        epgEvent: EpgEvent,
        startPosition: Long
    ): StreamingConfig? {
        val channel = channelServiceId.serviceIdToChannel
        return if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
            null
        } else {
            channel.toCatchupConfig(epgEvent, startPosition)
        }
    }

    private fun prepareUiManageRow() {
        // Each manage row rebuild starts from the paid, seekable state. Only a later buy action
        // result disables seeking again.
        updateSeekBarBehaviour(CustomSeekBar.SeekBarConfiguration.ENABLED)
        playerControlRowPresenter.showUnpaidButtonWithText(null)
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

    /**
     * Posts an archive manage row, marked `isArchive`, with the channel header, the event and the
     * current progress. An unknown channel posts an error instead.
     */
    private fun prepareCatchupData(local: IpTvStreamData.IpTvCatchup) {
        val channel = local.channelServiceId.serviceIdToChannel
        if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
        } else {
            _manageRow.postValue(
                TvPlayerManageRow(
                    headerItem = HeaderItem(channel.name),
                    channel = channel,
                    epgEvent = local.epgEvent,
                    position = TvPlayerManageRow.MANAGE_ROW_POSITION,
                    isArchive = true,
                    progressInSeconds = progressInSeconds
                )
            )
        }
    }

    /**
     * Same as the catch-up row but not archived. A missing event falls back to the programme
     * airing now, which may itself be null.
     */
    private fun prepareLiveData(local: IpTvStreamData.IpTvLive) {
        val channel = local.channelServiceId.serviceIdToChannel
        if (channel == null) {
            setErrorStreamError(ErrorChannelForServiceIdNotFound())
        } else {
            val row = TvPlayerManageRow(
                headerItem = HeaderItem(channel.name),
                channel = channel,
                epgEvent = local.epgEvent ?: local.channelServiceId.serviceIdtoCurrentProgram,
                position = TvPlayerManageRow.MANAGE_ROW_POSITION,
                isArchive = false,
                progressInSeconds = progressInSeconds
            )
            _manageRow.postValue(row)
        }
    }

    /**
     * Returns the channel's live config, or null after posting an error when the channel is
     * unknown.
     */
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
        // A null stream, an unresolved channel or a failed check reaches the default, so the
        // parental restriction is treated as not applying (false).
        return getOrDefault(runSuspendCatching {
            streamData?.let {
                it.checkParentalControl()
            }?.toSuspendCoroutine()
                ?: throw IllegalArgumentException("Parental control check result is NULL")
        }, false)
    }

    private fun isBlackoutHandled(): Boolean {
        // A null stream or a failed check reaches the default false, so the stream is treated as
        // not blacked out. The check does not suspend, although it is wrapped the same way.
        val result = getOrDefault(runSuspendCatching {
            streamData?.let { data ->
                isBoRestricted(data.epgEvent, data.channelServiceId)
            } ?: throw IllegalArgumentException("BO control check result is NULL")
        }, false)
        logd("isBlackoutHandled: ${streamData?.epgEvent?.name} blackouted: $result", TAG)
        return result
    }

    /**
     * The validator gets the event's programme time type, the event, the service ID, and whether
     * the stream is live.
     */
    private fun isBoRestricted(
        blackout: EpgEvent?,
        channelServiceId: String
    ) = blackoutStateValidator.isBlackouted(
        blackout?.programTimeStartType,
        blackout,
        channelServiceId,
        streamData is IpTvStreamData.IpTvLive
    )

    /**
     * Every playback start from a user action goes through the blackout and parental checks first.
     * The start itself happens later, in a coroutine.
     */
    private fun checkBlocksAndStartStream() {
        checkBlocksAndInvoke {
            startPlay()
        }
    }

    /**
     * Runs the checks in a coroutine, so `action` runs after this method has returned. Blackout is
     * checked first, then parental control, and only a stream free of both runs `action`.
     */
    private fun checkBlocksAndInvoke(action: () -> Unit) {
        viewModelScope.launch {
            if (isBlackoutHandled()) {
                tryShowBoMessage()

                // A live blackout keeps the progress timer running, so the seek bar and blackout
                // checks continue while nothing plays.
                if (streamData is IpTvStreamData.IpTvLive) {
                    startProgressTimer()
                }
            } else if (isParentalHandled()) {
                // Parental control rebuilds the manage row and raises `onRestricted`, so the view
                // can ask for a PIN. `onPinSuccessful` then starts playback without running the
                // checks again.
                prepareUiManageRow()
                _onRestricted.postValue(true)
            } else {
                // Clears any earlier blackout message before playing, which also lets errors
                // through again.
                showBoPlayerMessage(null)
                action.invoke()
            }
        }
    }

    private fun tryShowBoMessage() {
        // Skipped while the screen is paused. While active, the check runs on every progress tick
        // of a blacked-out stream.
        if (!isBoCheckStopped) {
            // A current or future programme in a `BlackoutSo` state shows a toast and switches a
            // catch-up stream back to live. Other blackout states show the validator's message in
            // the player.
            if (isSoBo()) {
                onBlackoutSoIncident()
            } else {
                streamData?.let { data ->
                    (data.epgEvent?.let {
                        // With an event, the validator gets the programme time type and the event.
                        // Without one, it is asked by service ID only. A null result shows no
                        // message.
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
     * The toast is shown, and then a catch-up stream moves to live, which runs the block checks
     * again.
     */
    private fun onBlackoutSoIncident() {
        showBoToastMessage(BoMessages.BoText3)
        buttonWatchClicked()
    }

    /**
     * Posting to `streamConfig` is what makes the view start playback of this config.
     */
    fun StreamingConfig.play() {
        streamConfig.postValue(this)
    }

    /**
     * Builds the live config from the channel's stream URL and content ID.
     */
    private fun getToLiveConfig(channel: Channel): StreamingConfig {
        return streamingConfigBuilder.createLiveConfig(channel.streamUrl, channel.contentId)
    }

    /**
     * Builds a catch-up config from the programme's start and end times, the start position, the
     * channel's catch-up URL and content ID, with the boolean argument fixed to true.
     */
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

    // The extension forms below are what the callers use; each one delegates to the function
    // above it or below it.
    private val String.serviceIdToChannel: Channel?
        get() = getServiceIdToChannel(this)

    private val String.serviceIdtoCurrentProgram: PlayerEpgEvent?
        @JvmName("currentProgramOf") get() = getServiceIdtoCurrentProgram(this)

    private val Channel.toLiveConfig: StreamingConfig
        @JvmName("liveConfigOf") get() = getToLiveConfig(this)

    @JvmName("catchupConfigOf")
    private fun Channel.toCatchupConfig(epgEvent: EpgEvent, startPosition: Long): StreamingConfig =
        toCatchupConfig(this, epgEvent, startPosition)

    /**
     * Every channel lookup in this class goes through here, so an unknown service ID yields null
     * everywhere.
     */
    internal fun getServiceIdToChannel(serviceId: String): Channel? {
        return channelProvider.getChannel(serviceId)
    }

    /**
     * Asks the EPG provider for the channel's current event by service ID and wraps it as a
     * `PlayerEpgEvent`.
     */
    private fun getToCurrentProgram(channel: Channel): PlayerEpgEvent? {
        return epgProvider.getCurrentForChannel(channel.serviceID)
            ?.let { event -> PlayerEpgEvent(event) }
    }

    /**
     * Returns null when the service ID does not resolve to a channel or when nothing is airing on
     * it.
     */
    private fun getServiceIdtoCurrentProgram(serviceId: String): PlayerEpgEvent? {
        return getServiceIdToChannel(serviceId)
            ?.let { chnl -> getToCurrentProgram(chnl) }
            ?.let { evnt -> PlayerEpgEvent(evnt) }
    }

    /**
     * Returns null when the channel for the service ID cannot be resolved. Catch-up checks the
     * specific program, while live checks only the channel.
     */
    // The extension form that isParentalHandled calls.
    @JvmName("parentalControlOf")
    private fun IpTvStreamData.checkParentalControl(): Single<Boolean>? =
        this@PlayerTvViewModel.checkParentalControl(this)

    /**
     * Catch-up checks whether the specific programme is restricted, while live checks only the
     * channel. An unresolved channel returns null.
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


    fun onPause() {
        // Stops the blackout handling while the screen is in the background. Only catch-up is
        // paused; live playback is not paused here.
        isBoCheckStopped = true
        if (streamData is IpTvStreamData.IpTvCatchup)
            pause()
    }

    /**
     * Pausing live converts it to catch-up at the current programme and progress. Pausing catch-up
     * saves the progress as its start position. Either way, a config is posted so that resuming
     * continues from this point.
     */
    fun pause() {
        val epgEvent = when (val streamData = streamData) {
            is IpTvStreamData.IpTvLive -> {
                // When no programme can be found, the conversion returns the live data unchanged
                // and the posted config below is null.
                this.streamData = toIpTvCatchup(streamData)
                streamData.epgEvent
            }

            else -> {
                (streamData as? IpTvStreamData.IpTvCatchup)?.startPosition = progressInSeconds
                (this.streamData as IpTvStreamData.IpTvCatchup).epgEvent
            }
        }
        // The config is built from `streamData` after the conversion above, so it describes the
        // catch-up position to continue from.
        pausePlay.postValue(createStreamingConfig())

        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePause(
                epgEvent?.showId,
                streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId }
            )
        )
    }

    /**
     * Posts null to `streamConfigObserver` instead of a new config, and then sends a timeline play
     * statistic for the current event.
     */
    private fun resume() {
        val epgEvent: PlayerEpgEvent? = when (val streamData = streamData) {
            is IpTvStreamData.IpTvCatchup -> streamData.epgEvent
            else -> (streamData as IpTvStreamData.IpTvLive).epgEvent
        }
        streamConfig.postValue(null)
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.TimelinePlay(
                epgEvent?.showId,
                streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId }
            )
        )
    }

    /**
     * Chooses the programme in this order: the argument, then the live stream's own event, then
     * the programme airing now. The position defaults to `progressInSeconds`. With no programme at
     * all, the live data is returned unchanged.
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
     * Makes a new catch-up object instead of mutating the old one, so assigning it runs the
     * `streamData` setter. The programme defaults to the same one and the position to 0.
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

    // The extension forms used where a stream is switched to catch-up.
    @JvmName("catchupOfLive")
    private fun IpTvStreamData.IpTvLive.toIpTvCatchup(
        epgEvent: EpgEvent? = null,
        progress: Long? = null
    ): IpTvStreamData = this@PlayerTvViewModel.toIpTvCatchup(this, epgEvent, progress)

    @JvmName("catchupOfCatchup")
    private fun IpTvStreamData.IpTvCatchup.toIpTvCatchup(
        event: EpgEvent = this.epgEvent,
        progress: Long = 0
    ): IpTvStreamData.IpTvCatchup = this@PlayerTvViewModel.toIpTvCatchup(this, event, progress)

    /**
     * Only catch-up produces a config here. Live and null both return null.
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
     * Runs on the IO dispatcher and replaces `events` with the loaded EPG. A null stream or an
     * unknown channel leaves the list empty and posts `ErrorChannelForServiceIdNotFound`.
     */
    fun preloadEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            var eventsLoaded = false
            events.clear()
            streamData?.channelServiceId?.let {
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
     * True only for a programme that is not in the past and whose blackout state is `BlackoutSo`.
     * No stream or no event gives false.
     */
    private fun isSoBo(): Boolean {
        return streamData?.epgEvent?.run {
            programTimeStartType != ProgramTimeType.PAST && blackoutState is BlackoutSo
        } ?: false
    }

    /**
     * True moves to the next channel and false to the previous one, both through the same action
     * listener that the control row uses.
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

    fun preloadChannels() {
        viewModelScope.launch {
            channels =
                streamData?.category?.let {
                    if (it.type != CategoryType.FAVORITE) {
                        // A category without an ID is queried with an empty string.
                        channelProvider.getChannelsForCategory(it.id ?: "")
                    } else {
                        // A null favourites result makes the `let` return null, and the elvis
                        // operator below then gives an empty channel list.
                        loadFavoriteChannels()
                    }
                } ?: ArrayList()
        }
    }

    /**
     * The show ID of the current stream's event, or null. It is sent with player error statistics.
     */
    private val showId: String?
        get() = streamData?.epgEvent?.showId

    // Any failure other than cancellation yields null
    private suspend fun loadFavoriteChannels(): List<Channel>? {
        // On the JVM, coroutine cancellation is this `CancellationException` type. It is rethrown
        // so that a cancelled `preloadChannels` stops instead of becoming a failure result.
        val result: CoroutineResult<List<Channel>> = try {
            CoroutineResult.Success(favoriteChannelsProvider.getFavoriteCategories())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(null)
    }

    /**
     * Hides the control row and deactivates the presenter.
     */
    fun hideManage() {
        playerControlRowPresenter.setActive(false)
        currentManageVisibilityState.postValue(PlayerManageVisibility.HIDE)
    }

    /**
     * Deactivates the controls and removes the program row by clearing its adapter and posting
     * null.
     */
    private fun showPartialManage() {
        playerControlRowPresenter.setActive(false)
        currentManageVisibilityState.postValue(PlayerManageVisibility.PARTIAL_SHOWED)
        programAdapter.clear()
        programRow.postValue(null)
    }

    /**
     * Activates the controls and then fills and posts the program row with the current channel's
     * EPG.
     */
    fun showManage() {
        playerControlRowPresenter.setActive(true)
        currentManageVisibilityState.postValue(PlayerManageVisibility.SHOWED)
        addProgramRow()
    }

    /**
     * Sets the index of the playing event in the loaded EPG list before the row is posted.
     * Catch-up matches the event itself, and live matches by start time. It is -1 when there is no
     * stream, no programme, or no match.
     */
    private fun addProgramRow() {
        programsRowPresenter.currentItemIndex = (
            when (val it = streamData) {
                is IpTvStreamData.IpTvCatchup -> events.indexOf(it.epgEvent)
                is IpTvStreamData.IpTvLive -> {
                    val currentEvent = it.epgEvent
                        ?: it.channelServiceId.serviceIdtoCurrentProgram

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

        programAdapter.clear()
        // An empty EPG posts null, which removes the program row instead of showing an empty one.
        if (events.isNullOrEmpty()) programRow.postValue(null)
        else {
            programAdapter.addAll(0, events)
            programRow.postValue(ProgramsRow(arrayObjectAdapter = programAdapter, position = TvPlayerManageRow.PROGRAM_ROW_POSITION))
        }
    }

    fun openContentCardForPosition(selectedPosition: Int) {
        // Ignores positions outside the loaded list. An empty list has a `lastIndex` of -1, so
        // every position is ignored.
        if (selectedPosition in 0..events.lastIndex) {
            openContentCardForEvent(events[selectedPosition])
        }
    }

    /**
     * Opens the more-info overlay. The current progress is passed only when the card is for the
     * event that is playing; any other event opens at 0.
     */
    fun openContentCardForEvent(epgEvent: EpgEvent) {
        overlayFragment.postValue(
            MoreInfo(
                epgEvent,
                streamData?.category?.id ?: "",
                if (streamData?.epgEvent == epgEvent) progressInSeconds else 0
            )
        )
    }

    /**
     * Items that are not an `EpgEvent` are ignored. A click on a programme sends a banner
     * statistic whatever it did.
     */
    private fun onEventClicked(item: Any?) {
        logd("onEventClicked: [$item]", tag = TAG)
        (item as? EpgEvent)?.let {
            val currentTime = System.currentTimeMillis()
            val channel = channelProvider.getChannelByMdsId(it.channelID)
            val serviceId = streamData?.channelServiceId ?: channel?.serviceID
            // A blacked-out programme only opens its card. The current stream's service ID is
            // preferred, then the clicked event's channel, then an empty string.
            if (isBoRestricted(it, serviceId ?: "")) {
                openContentCardForEvent(it)
            } else {
                // Decided by the current time with inclusive bounds. For a programme from 20:00 to
                // 21:00, a click at 19:30 opens its card, at 20:30 goes to live, and at 21:30
                // plays it as catch-up.
                if (currentTime < it.startTime) {
                    openContentCardForEvent(it)
                } else if (it.startTime <= currentTime && currentTime <= it.endTime) {
                    eventToLive()
                } else if (currentTime > it.endTime) {
                    eventToCatchup(it)
                }
            }
            statisticTvSender.sendStatistic(
                IpTvEvents.BannerPrograms(
                    programShowId = it.showId,
                    channelContentId = streamData?.channelServiceId?.serviceIdToChannel?.contentId
                )
            )
        }
    }

    /**
     * Plays the clicked past programme from 0 whether the current stream is live or catch-up, then
     * runs the block checks. A null stream only runs the checks.
     */
    private fun eventToCatchup(epgEvent: EpgEvent) {
        when (val it = streamData) {
            is IpTvStreamData.IpTvCatchup -> streamData = it.toIpTvCatchup(epgEvent, 0L)
            is IpTvStreamData.IpTvLive -> streamData = it.toIpTvCatchup(epgEvent, 0L)
            null -> {}
        }
        checkBlocksAndStartStream()
    }

    /**
     * Returns a catch-up stream to live on the same channel. A stream that is already live is left
     * as it is.
     */
    private fun eventToLive() {
        (streamData as? IpTvStreamData.IpTvCatchup)?.let {
            streamData = it.toIpTvLive()
            checkBlocksAndStartStream()
        }
    }

    /**
     * Maps the ratio overlay's view IDs to player ratios. Any other ID is ignored.
     */
    fun ratioSelected(id: Int) {
        when (id) {
            R.id.onairtv_ratio_auto -> ratioChanged.postValue(VideoRatio.SURFACE_BEST_FIT)
            R.id.onairtv_ratio_fill_screen -> ratioChanged.postValue(VideoRatio.SURFACE_FIT_SCREEN)
            R.id.onairtv_ratio_sq -> ratioChanged.postValue(VideoRatio.SURFACE_4_3)
            R.id.onairtv_ratio_wide -> ratioChanged.postValue(VideoRatio.SURFACE_16_9)
        }
    }

    /**
     * A selected quality is set on the player. Null switches the player to automatic quality.
     */
    fun qualityChangedByUser(streamQuality: StreamQuality?) {
        (streamQuality?.also {
            videoPlayer.streamQuality = it
        }) ?: videoPlayer.setAutoMode()
    }

    /**
     * Posts the category ID (empty when missing), the resolved channel and the current event, so
     * the view can sync the guide. Nothing is posted without a stream.
     */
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

    /**
     * Restarts the watching-count statistic. The first send comes after 30 seconds and then one
     * every 30 seconds, until the stream stops, pauses, fails or the ViewModel is cleared.
     */
    private fun startWatchingCount(eventAction: String, epgEvent: EpgEvent?, channel: Channel?) {
        watchingCountDisposable?.dispose()
        watchingCountDisposable =
            Observable.interval(
                SECONDS_TO_SEND_WATCHING,
                SECONDS_TO_SEND_WATCHING,
                TimeUnit.SECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Live counts carry only IDs. Archive counts also carry the programme start
                    // and end times converted from milliseconds to seconds.
                    if (eventAction == EVENT_LIVE_WATCHING_COUNT) statisticTvSender.sendStatistic(
                        IpTvEvents.LiveWatchingCount(
                            programShowId = epgEvent?.showId,
                            channelContentId = channel?.contentId
                        )
                    )
                    else statisticTvSender.sendStatistic(
                        IpTvEvents.ArchiveWatchingCount(
                            programShowId = epgEvent?.showId,
                            channelContentId = channel?.contentId,
                            programStartTime = epgEvent?.let {
                                it.startTime.toSeconds()
                            },
                            programEndTime = epgEvent?.let {
                                it.endTime.toSeconds()
                            },
                        )
                    )
                }
    }

    /**
     * Plays directly, because the parental check is exactly what the PIN has just passed.
     */
    fun onPinSuccessful() {
        startPlay()
    }

    /**
     * A wrong PIN posts the parental restriction error, unless a blackout message is showing.
     */
    fun onPinFailed() {
        setErrorStreamError(ErrorParentalControlRestricted())
    }

    /**
     * Stores the quality for the quality and ratio buttons and resizes the video to the quality's
     * width and height.
     */
    private fun onQualityChanged(quality: StreamQuality) {
        this.quality = quality
        videoPlayer.updateVideoParams(quality.width, quality.height)
    }

    /**
     * Only catch-up takes its position from the player. Live keeps counting with its own timer, so
     * player positions are ignored there.
     */
    private fun onProgressChanged(position: Int) {
        if (streamData is IpTvStreamData.IpTvCatchup) {
            progressInSeconds = position.toLong()
            progressInSecondsLiveData.postValue(progressInSeconds)
        }
    }

    /**
     * Sends the right start statistic for the stream type and starts the matching watching
     * counter. A null stream sends nothing.
     */
    private fun onVideoStarted() {

        when (val it = streamData) {
            is IpTvStreamData.IpTvCatchup -> sendStartoverOrCatchupOnStartWatch(it)
            is IpTvStreamData.IpTvLive -> sendLiveOnStartWatch(it)
            null -> {}
        }
    }


    private fun onPlayerError(code: Int, message: String?) {
        watchingCountDisposable?.dispose()
        // A new map is created for each error, so it holds only the latest error code.
        argsMap = HashMap()
        argsMap["errorCode"] = code
        // Runs on IO because classifying an undefined DRM error suspends to query the connection
        // state. The error is recorded to Crashlytics, posted to the UI, and reported to
        // statistics.
        viewModelScope.launch(Dispatchers.IO) {
            val (playerError, error) = getErrorToType(code, message)
            FirebaseCrashlytics.getInstance().recordException(playerError)
            setErrorStreamError(playerError)
            sendPlayerErrorStatistic(code, error, playerError)
        }
    }

    /**
     * Sends two events: an IPTV error with the mapped type and the current channel and show, and a
     * DRM operation-state error with the raw code.
     */
    private fun sendPlayerErrorStatistic(
        code: Int,
        errorType: Int,
        errorMessage: PlayerError
    ) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.IpTvError(
                code = code,
                message = errorMessage.message,
                errorType = errorType,
                channelContentId = streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId },
                programShowId = showId

            )
        )

        statisticTvSender.sendStatistic(StatisticGroupOperationState.DrmError(code))
    }


    /**
     * Maps the raw code to a player error and a statistics error type. The OTHER case falls back
     * to the bad-CDN text when there is no message and reports the OTHER code instead of the raw
     * one.
     */
    private suspend fun getErrorToType(
        errorCode: Int,
        errorMessage: String?
    ): Pair<PlayerError, Int> {
        return when (PlayerErrors.valueOf(errorCode)) {
            PlayerErrors.DRM_UNDEFINED -> onPlayerUndefindDrmError(errorCode, errorMessage)
            PlayerErrors.GSOP_ERROR_NOT_AUTH -> onPlayerConnectionAuthError(errorCode, errorMessage)
            PlayerErrors.GSOP_ERROR_CONNECTION_STATE -> onPlayerConnectionAuthError(errorCode, errorMessage)
            PlayerErrors.OTHER -> onOtherPlayerError(
                PlayerErrors.OTHER.code,
                errorMessage ?: ResourceHelper.getString(R.string.onairtv_err_bad_cdn)
            )
        }
    }

    /**
     * Reports the error under the DRM error type.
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

    /**
     * Both the not-authorised and the connection-state codes are reported under the GSOP error
     * type.
     */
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
        // The connection state decides the exception. No internet and no MDS both use the
        // connection-state code, and when online the original code and message are kept.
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
        // Both bounds are inclusive. A programme from 20:00 to 21:00 started at 20:30 counts as
        // start-over; the same programme started at 22:00 counts as catch-up.
        val isCatchupWatching = epgStreamData.epgEvent.startTime <= now &&
                now <= epgStreamData.epgEvent.endTime
        if (isCatchupWatching) {
            statisticTvSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.StartoverWatchStarted(
                    programShowId = epgStreamData.epgEvent.showId,
                    channelContentId = streamData?.channelServiceId?.let {
                        getServiceIdToChannel(it)?.contentId
                    },
                    programStartTime = epgStreamData.epgEvent.startTime.toSeconds(),
                    programEndTime = epgStreamData.epgEvent.endTime.toSeconds()
                )
            )
        } else {
            statisticTvSender.sendStatistic(
                StatisticGroupIpTv.IpTvEvents.CatchupWatchStarted(
                    programShowId = epgStreamData.epgEvent.showId,
                    channelContentId = streamData?.channelServiceId?.let {
                        getServiceIdToChannel(it)?.contentId
                    },
                    programStartTime = epgStreamData.epgEvent.startTime.toSeconds(),
                    programEndTime = epgStreamData.epgEvent.endTime.toSeconds()
                )
            )
        }


        startWatchingCount("ArchiveWatchingCount", epgStreamData.epgEvent, getServiceIdToChannel(epgStreamData.channelServiceId))
    }

    /**
     * Converts a millisecond timestamp to whole seconds, dropping the remainder: 1,700,000,000,999
     * ms becomes 1,700,000,000 s.
     */
    private fun Long.toSeconds(): Long =
        TimeUnit.MILLISECONDS.toSeconds(this)

    /**
     * Sends the live start statistic and starts the live watching counter for the current channel
     * and event.
     */
    private fun sendLiveOnStartWatch(epgStreamData: IpTvStreamData.IpTvLive) {
        statisticTvSender.sendStatistic(
            StatisticGroupIpTv.IpTvEvents.LiveWatchStarted(
                programShowId = epgStreamData.epgEvent?.showId,
                channelContentId = streamData?.channelServiceId?.let { getServiceIdToChannel(it)?.contentId })
        )

        startWatchingCount("LiveWatchingCount", epgStreamData.epgEvent, getServiceIdToChannel(epgStreamData.channelServiceId))
    }

    fun onResume() {
        isBoCheckStopped = false
        // Launches its own coroutine, so the programme update finishes after this method
        // continues.
        tryUpdateCurrentProgram()
        // When the channel resolves, its actions are requested again and playback follows from the
        // action result. The direct start below is used only when there is no stream or the
        // channel is unknown.
        val isUpdateNotRequired = streamData?.channelServiceId?.let { currentServiceId ->
            val currentChannel = getServiceIdToChannel(currentServiceId)
            if (currentChannel == null) {
                return@let false
            } else {
                emitChannelActionLoad(currentChannel)
                return@let true
            }
        } ?: false
        if (isUpdateNotRequired) return
        checkBlocksAndStartStream()
    }

    // Replaces the live stream's EPG event with the programme airing now.
    private fun tryUpdateCurrentProgram() {
        // A live stream whose event is no longer airing gets the current programme, taken from the
        // loaded EPG or, when that is empty, looked up on IO. Reassigning `streamData` then
        // refreshes the whole UI.
        viewModelScope.launch {
            val liveStreamData = streamData as? IpTvStreamData.IpTvLive ?: return@launch
            val epgEvent = liveStreamData.epgEvent
            if (epgEvent == null) {
                // Reassigning a live stream without an event makes the setter fill in the
                // programme airing now.
                liveStreamData.epgEvent = null
                streamData = liveStreamData
                return@launch
            }
            var resultEpgEvent = if (isProgramCurrent(epgEvent)) {
                epgEvent
            } else {
                if (events.isEmpty()) {
                    withContext(Dispatchers.IO) {
                        tryUpdateCurrentProgram(this@PlayerTvViewModel, liveStreamData)
                    }
                } else {
                    // Null when no loaded event covers the current time. The setter then fills in
                    // the current programme from the EPG provider.
                    events.find { event -> isProgramCurrent(event) }
                }
            }
            liveStreamData.epgEvent = resultEpgEvent?.let { program -> PlayerEpgEvent(program) }
            streamData = liveStreamData
        }
    }


    /**
     * Both ends are inclusive, so a programme counts as current at exactly its start time and at
     * exactly its end time.
     */
    internal fun isProgramCurrent(epgEvent: EpgEvent): Boolean {
        val programStartAt = epgEvent.startTime
        val programEndAt = epgEvent.endTime
        val now = System.currentTimeMillis()
        return programStartAt <= now && now <= programEndAt
    }

    /**
     * On the first call the event is always LIVE. After that it is LIVE when a live stream is
     * playing, CATCH_UP when any other stream is playing, and UNDEFINED when nothing plays.
     * Nothing is posted when the channel cannot be resolved or the big TV feature is off.
     */
    fun runHeartbeat(isFirstInit: Boolean = false) {
        streamData?.channelServiceId?.let { currentServiceId ->
            val currentChannel = getServiceIdToChannel(currentServiceId) ?: return@let
            val type = if (isFirstInit) BigTvEventType.LIVE
            else {
                if (videoPlayer.isPlaying && streamData is IpTvStreamData.IpTvLive) {
                    BigTvEventType.LIVE
                } else if (videoPlayer.isPlaying) {
                    BigTvEventType.CATCH_UP
                } else BigTvEventType.UNDEFINED

            }
            if (FeatureConfig.BIG_TV_IS_ENABLED) {
                _bigTvEvent.postValue(
                    BigTvStatisticItem(
                        timeStampInSeconds = timeStampInSeconds,
                        channelId = currentChannel,
                        eventType = type
                    )
                )
            }
        }
    }

    val videoPlayer: ExoVideoPlayer

    /**
     * Kept as the last init block so that `playerListener`, `mediaListener` and
     * `statisticListener` already exist when they are attached to the new player.
     */
    init {
        videoPlayer = createPlayer().apply {
            setPlayerListener(playerListener)
            mediaListener = this@PlayerTvViewModel.mediaListener
            statisticsListener = statisticListener
        }
    }
}

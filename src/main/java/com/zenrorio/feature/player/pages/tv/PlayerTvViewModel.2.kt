package com.zenrorio.feature.player.pages.tv

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.BigTvStatisticItem
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Volume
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
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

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

    private val syncEvent: MutableLiveData<SyncEvent> = SingleLiveEvent()
    private val ratioChanged: MutableLiveData<VideoRatio> = SingleLiveEvent()
    private val changeVolume: MutableLiveData<Volume> = SingleLiveEvent()
    private val continueNext = MutableLiveData<StreamingConfig>()
    /**
     * prevEvent and nextEvent find neighbours by list position, so the order of this list defines
     * what counts as previous and next.
     */
    var events: List<EpgEvent> = ArrayList()

    private var channels: List<Channel> = ArrayList()

    private val pausePlay: MutableLiveData<StreamingConfig> = SingleLiveEvent()
    private val _manageRow: MutableLiveData<TvPlayerManageRow> = SingleLiveEvent()
    private val error = MutableLiveData<Throwable>()
    private val streamConfig = MutableLiveData<StreamingConfig>()
    private val progressInSecondsLiveData = MutableLiveData<Long>()
    /**
     * Controls start partially shown, so observers get this state before any user input.
     */
    private val currentManageVisibilityState  = MutableLiveData<PlayerManageVisibility>(PlayerManageVisibility.PARTIAL_SHOWED)
    private val programRow = MutableLiveData<PositionRow>()
    private val overlayFragment = MutableLiveData<OverlayFragment>()
    private val _onRestricted = MutableLiveData<Boolean>()
    private val _bigTvEvent: MutableLiveData<BigTvStatisticItem> = SingleLiveEvent()
    private val _toastMessage: MutableLiveData<String> = SingleLiveEvent()
    private val _blackoutPlayerMessage: MutableLiveData<String> = SingleLiveEvent()

    val blackoutPlayerMessage: LiveData<String> = _blackoutPlayerMessage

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

    private val _actionsRequestFlow = MutableSharedFlow<Channel>()
    /**
     * debounce(300) passes on a channel only after 300 ms with no newer request, so quick channel
     * zapping loads actions once, for the last channel. A run of three requests 100 ms apart
     * yields one collection, 300 ms after the third.
     */
    private val actionsRequestFlow: Flow<Channel> = _actionsRequestFlow.debounce(300)

    /**
     * This has to stay below the flow declarations, because Kotlin runs property initializers and
     * init blocks in declaration order. The collector lives as long as viewModelScope.
     */
    init {
        viewModelScope.launch {
            actionsRequestFlow.collect(getActionsRequestCollector())
        }
    }

    internal var argsMap = hashMapOf<String, Any>()

    /**
     * Whole seconds; the L suffix keeps it a Long for Rx time arguments.
     */
    private val SECONDS_TO_SEND_WATCHING = 30L
    /**
     * Stays null until counting starts. It is disposed on pause and on pause-for-buy, so counting
     * stops while playback is halted.
     */
    internal var watchingCountDisposable: Disposable? = null

    private val onVideoStatusChangedInCatchup = Observer<VideoPlayerStatus> { handleCatchupVideoStatus(it) }
    private val changeProgress = Observer<Long> { handleProgressInSeconds(it) }
    private val isChannelFavorite = Observer<Boolean> { handleChannelFavoriteState(it) }

    /**
     * observeForever has no lifecycle owner, so these observers stay attached until removeObserver
     * is called with the same instances. That is why they are kept in fields rather than written
     * as inline lambdas.
     */
    init {
        videoStatus.observeForever(onVideoStatusChangedInCatchup)
        progressInSecondsLiveData.observeForever(changeProgress)
        isChannelInFavoriteMutable.observeForever(isChannelFavorite)
    }

    private val playerActionListener: PlayerActionsListener =
        object : PlayerActionsListener {
            // Every action is logged before dispatch, including ones that change nothing.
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
                        // Only next and previous channel are handled here; other TV actions do
                        // nothing.
                        when (action) {
                            is PlayerAction.TvPlayerAction.NextChannelAction -> openNextChannel()
                            is PlayerAction.TvPlayerAction.PrevChannelAction -> openPrevChannel()
                        }
                    }
                }
            }
        }

    // Event preceding the one that starts at the given time
    internal val prevEvent: (Long?) -> PlayerEpgEvent? = { time ->
        val position = events.indexOfFirst { it.startTime == time }
        val event: PlayerEpgEvent? = if (position > 0 && position <= events.lastIndex) {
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
     * Fires when scrolling is blocked for the current content, and shows the BoText3 blackout
     * toast.
     */
    private val blockedSoScrollListener = object : BlockedSoScrollListener {
        override fun onBlockedSoScroll() {
            showBoToastMessage(
                BoMessages.BoText3
            )
        }
    }

    /**
     * playerActionListener and blockedSoScrollListener are declared above, so they are already
     * initialized when the presenter receives them.
     */
    private val playerControlRowPresenter = TvPlayerControlRowPresenter(
        playerActionListener = playerActionListener,
        buttonsStateValidator = buttonsStateValidator,
        soScrollListener = blockedSoScrollListener,
        settingsRepository = settingsRepository
    )

    /**
     * This Observable is cold: nothing ticks until it is subscribed. Each subscriber gets its own
     * timer emitting 0, 1, 2 and so on, once per second.
     */
    val counter = Observable.interval(1, TimeUnit.SECONDS)

    private val programCardPresenter = CustomPlayerEpgCardPresenter()

    private var programAdapter = CustomArrayAdapter(programCardPresenter)

    /**
     * The first fetcher argument is ignored; events are requested only by the from, to and count
     * range.
     */
    internal val programsRowPresenter = TvPlayerProgramsRowPresenterImpl(
        focusZoomFactor = 1,
        focusPosition = R.id.seek_bar_container,
        programsListFetcher = { _, from, to, count ->
            epgProvider.getPlayerEpgEvents(from = from, to = to, count = count)
        },
        onDownFocusSearchListener = object : ProgramListRowView.OnDownFocusSearchListener {
            // Opens the card first, then logs the analytics event, so the event does not delay
            // navigation.
            override fun onFocusDown(focused: View, selectedPosition: Int) {
                openContentCardForPosition(selectedPosition)
                FirebaseHelperImpl.Companion.getInstance().messageBuilder.sendEvent(FirebaseHelper.EventProgramRow.PLAYER_TV_CARDS_MORE_PRESSED.event)
            }
        }
    ).apply { shadowEnabled = false }

    /**
     * Only the first progress value is forwarded; the second is dropped.
     */
    private val mediaListener =
        getPlayerMediaListener(
            onProgress = { progress, _ -> onProgressChanged(progress) },
            onQualityChanged = { _quality -> onQualityChanged(_quality) }
        )

    private val statisticListener = getPlayerStatisticListener()

    private val playerListener = getPlayerListener(
        onStart = { onVideoStarted() },
        onPauseBuy = { watchingCountDisposable?.dispose() },
        onPause = { watchingCountDisposable?.dispose() },
        onError = { code, desc -> onPlayerError(code, desc) },
    )

    /**
     * This must stay the last init block. The listeners it attaches are initialized above it and
     * would still be null if this block moved higher. They are set before any playback can report
     * events.
     */
    init {
        videoPlayer = createPlayer().apply {
            setPlayerListener(playerListener)
            setMediaListener(mediaListener)
            setStatisticsListener(statisticListener)
        }
    }
}

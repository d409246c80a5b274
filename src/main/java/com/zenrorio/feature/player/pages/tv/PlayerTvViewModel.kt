package com.zenrorio.feature.player.pages.tv

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VideoPlayerStatus.BUFFERING
import com.zenrorio.feature.player.model.VideoPlayerStatus.ENDED
import com.zenrorio.feature.player.model.VideoPlayerStatus.IDLE
import com.zenrorio.feature.player.model.VideoPlayerStatus.READY
import com.zenrorio.feature.player.model.VideoPlayerStatus.UNKNOWN
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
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
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Volume
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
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
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.get

class PlayerTvViewModel : PlayerViewModel() {

    companion object {
        private const val TAG = "PlayerTvViewModel"
    }

    private val streamingConfigBuilder: StreamingConfigBuilder = get()
    private val channelProvider: ChannelsProvider = get()
    internal val epgProvider: IEpgProvider = get()
    private val statisticRepository: StatisticRepository = get()
    private val statisticTvSender: StatisticSender = get()
    private val settingsRepository: SettingsRepository = get()
    private val buttonsStateValidator: TvPlayerButtonsStateValidator = get()
    private val blackoutStateValidator: BlackoutStateValidator = get()
    private val getActionsUseCase: GetActionsUseCase = get()
    private val drmInteractor: DrmInteractor = get()
    private val buttonNameMerger: ActionButtonNameMerger = get()
    private val localButtonNameMerger: LocalBtnNameMerger = get()
    internal val addChannelToFavoritesInteractor: AddChannelToFavoritesInteractor = get()
    internal val removeChannelFromFavoritesInteractor: RemoveFromFavoritesInteractor = get()
    private val resourcesProvider: ResourcesProvider = get()
    private val favoriteChannelsProvider: FavoriteChannelsProvider = get()

    private val syncEvent = MutableLiveData<SyncEvent>()
    private val ratioChanged = MutableLiveData<VideoRatio>()
    private val changeVolume = MutableLiveData<Volume>()
    private val continueNext = MutableLiveData<StreamingConfig>()

    internal var events: List<EpgEvent>? = null
    private var channels: List<Channel>? = null
    private val pausePlay = MutableLiveData<StreamingConfig>()
    private val _manageRow = MutableLiveData<TvPlayerManageRow?>()
    private val error = MutableLiveData<Throwable>()
    private val streamConfig = MutableLiveData<StreamingConfig?>()
    private val progressInSecondsLiveData = MutableLiveData<Long>()
    private val currentManageVisibilityState = MutableLiveData<PlayerManageVisibility>()
    private val programRow = MutableLiveData<PositionRow?>()
    private val overlayFragment = MutableLiveData<OverlayFragment>()
    private val _onRestricted = MutableLiveData<Boolean>()

    private val _bigTvEvent = MutableLiveData<BigTvStatisticItem?>()
    private val _toastMessage = MutableLiveData<String?>()
    private val _blackoutPlayerMessage = MutableLiveData<String?>()
    private val _stopPlayerToLoadActions = SingleLiveEvent<Unit>()
    private val _buyAction = SingleLiveEvent<String?>()
    private val _buyPagePayload = SingleLiveEvent<BuyItem?>()

    private val openAuthMutable = SingleLiveEvent<Unit>()
    private val isChannelInFavoriteMutable = MutableLiveData<Boolean>()
    private val popupErrorMutable = SingleLiveEvent<String?>()

    private val buyPagePayload: LiveData<BuyItem?> = _buyPagePayload
    private val buyAction: LiveData<String?> = _buyAction
    private val stopPlayerToLoadActions: LiveData<Unit> = _stopPlayerToLoadActions
    private val blackoutPlayerMessage: LiveData<String?> = _blackoutPlayerMessage
    private val toastMessage: LiveData<String?> = _toastMessage

    private val bigTvEvent: LiveData<BigTvStatisticItem?> = _bigTvEvent
    private val onRestricted: LiveData<Boolean> = _onRestricted
    private val syncEventObserver: LiveData<SyncEvent> = syncEvent
    private val ratioChangedObserver: LiveData<VideoRatio> = ratioChanged
    private val overlayFragmentObserver: LiveData<OverlayFragment> = overlayFragment
    internal val programRowObserver: LiveData<PositionRow?> = programRow
    private val changeVolumeObserver: LiveData<Volume> = changeVolume
    private val videoStatus: LiveData<VideoPlayerStatus> = videoPlayerStatus
    private val errorObserver: MutableLiveData<Throwable> = error
    private val streamConfigObserver: LiveData<StreamingConfig?> = streamConfig
    private val manageRow: LiveData<TvPlayerManageRow?> = _manageRow
    private val pauseObserver: LiveData<StreamingConfig> = pausePlay
    private val continueNextObserver: LiveData<StreamingConfig> = continueNext
    private val currentManageVisibilityObserver: LiveData<PlayerManageVisibility> =
        currentManageVisibilityState

    private val openAuth: LiveData<Unit> = openAuthMutable
    internal val popupError: LiveData<String?> = popupErrorMutable

    /**
     * With the default MutableSharedFlow settings there is no replay or buffer. An emit waits for
     * the current collectors, and a channel emitted while nobody collects is not kept.
     */
    private val _actionsRequestFlow = MutableSharedFlow<Channel>()
    internal val actionsRequestFlow: Flow<Channel> = _actionsRequestFlow
    private var loadActionsJob: Job? = null

    private var argsMap: HashMap<String, Any>? = null

    private var isBoCheckStopped = false

    private var streamData: IpTvStreamData? = null
    private var quality: StreamQuality? = null

    private val SECONDS_TO_SEND_WATCHING = 60000L
    private var counterDisposable: Disposable? = null
    private var watchingCountDisposable: Disposable? = null
    private var progressInSeconds: Long = 0
    private var timer: Timer? = null

    // в onPause стоит пауза(this.pause())
    // onResume воспроизводить его только, когда пользователь в стадии STATE_READY и в состоянии play
    private var videoPausedByOnPause = false


    /**
     * Only ENDED has an effect. In catchup mode the next catchup config is built from the current
     * program; otherwise a live config is emitted through continueNext. A null state is skipped,
     * and the cast throws if currentChannelInfo is null.
     */
    private val onVideoStatusChangedInCatchup = Observer<VideoPlayerStatus?> { videoState ->
        videoState ?: return@Observer
        when (videoState) {
            ENDED -> {
                if (isCatchupMode) {
                    Logger.log(LogLevel.DEBUG, "Video isCatchupMode continued")
                    setStreamConfig(
                        streamingConfigBuilder.fromCatchup(
                            events,
                            currentEventProgram,
                            currentChannelInfo as Channel
                        )
                    )
                } else {
                    Logger.log(LogLevel.DEBUG, "Video is live")
                    continueNext.value =
                        streamingConfigBuilder.fromLive(currentChannelInfo as Channel)
                }
            }

            IDLE,
            READY,
            BUFFERING -> {

            }

            UNKNOWN -> {

            }
        }
    }
    /**
     * Milliseconds are truncated to whole seconds, so 61500 ms becomes 61 s.
     */
    private val changeProgress = Observer<Long> { progressMills ->
        progressMills?.let {
            progressInSeconds = it / 1000
            progressInSecondsLiveData.value = progressInSeconds
        }
    }
    /**
     * Only a true value does anything, and a null value throws at the non-null assertion. The
     * favorite list is refreshed before isFavorite is recomputed, so the toast reflects the
     * refreshed state. Errors are only printed.
     */
    internal val isChannelFavorite: Observer<Boolean> = Observer { isFavorite ->
        if (!isFavorite!!) return@Observer

        currentChannelInfo?.let { channel ->
            favoriteChannelsProvider
                .updateFavoriteChannelList()
                .andThen(async {
                    channel.isFavorite =
                        favoriteChannelsProvider.isChannelInFavorite(channel.id)
                })
                .observeOnMain()
                .subscribe({
                    if (channel.isFavorite) {
                        _toastMessage.postValue(resourcesProvider.getString(R.string.dialog_channel_added_to_favorites))
                    } else {
                        _toastMessage.postValue(resourcesProvider.getString(R.string.dialog_channel_removed_from_favorites))
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }
    /**
     * Channel and program switches happen only when a neighbouring number exists, so at either end
     * of the list nothing changes.
     */
    val playerActionListener = object : PlayerActionsListener {
        override fun restoreBoId() {
        }

        override fun previousChannel() {
            getPrevChannelNumber()?.let { resetAdapterAndSetCurrent(it) }
        }

        override fun nextChannel() {
            getNextChannelNumber()?.let { resetAdapterAndSetCurrent(it) }
        }

        override fun prevEPG() {
            prevEpgNumber()?.let { setCurrentEpg(it) }
        }

        override fun nextEPG() {
            nextEpgNumber()?.let { setCurrentEpg(it) }
        }
    }


    /**
     * Playback is paused only when it is both playing and ready. The previous event is played as
     * catchup only if that event is available and the channel allows catchup. It always returns
     * null.
     */
    internal val prevEvent: (Long) -> PlayerEpgEvent? = { channelId: Long ->
        if (isPlaying && isReady) pause()

        this.prevPosition?.let { prevPosition ->
            if (events?.get(prevPosition)?.isAvailable == true &&
                isCatchupAvailable(currentChannelInfo)
            ) {
                setStreamConfig(
                    streamingConfigBuilder.fromCatchup(
                        events, events?.get(prevPosition), currentChannelInfo
                    )
                )
            }
        }
        null
    }
    /**
     * This acts only once the current program's end time is strictly before now. If the event at
     * currentPosition is available, playback switches to live; otherwise the pause overlay is
     * shown. It always returns null.
     */
    private val nextEvent: (Long) -> PlayerEpgEvent? = { channelId: Long ->
        if (isPlaying && isReady) pause()

        currentEventProgram?.run {
            if (endTime.toMillis() < currentTimeMills) {
                events?.get(currentPosition)?.let {
                    if (it.isAvailable) {
                        setStreamConfig(
                            streamingConfigBuilder.fromLive(currentChannelInfo as Channel)
                        )
                    } else {
                        overlayFragment.postValue(OverlayFragment.PAUSE)
                    }
                }
            }
        }
        null
    }

    /**
     * Messages from blocked scrolling are shown as toasts.
     */
    private val blockedSoScrollListener = BlockedSoScrollListener { message ->
        _toastMessage.simplePost(message)
    }


    private val playerControlRowPresenter = TvPlayerControlRowPresenter(
        {
            prevEvent(it)
        }, {
            nextEvent(it)
        }
    )

    /**
     * RxJava interval emits its first tick after one full minute, not at subscription, then every
     * minute after that.
     */
    private val counter: Observable<Long> = Observable.interval(1, TimeUnit.MINUTES)

    private val programCardPresenter = CustomPlayerEpgCardPresenter(blockedSoScrollListener)

    private var programAdapter: CustomArrayAdapter? = null

    internal val programsRowPresenter = TvPlayerProgramsRowPresenterImpl()


    private val mediaListener: VideoPlayer.MediaListener = object : VideoPlayer.MediaListener {
        override fun onChannelEnd() {
            showRestrictionTile()
        }

        override fun onStatusSnapShot(data: Bundle?) {
        }

    }

    /**
     * LiveData.value may only be set on the main thread, so this listener has to be called there.
     * The same map also goes to the network stats widget through the event bus.
     */
    private val statisticListener = VideoPlayer.StatisticsListener { bytesPerSeconds, bytesLoaded ->
        val statsMap = mapOf(
            NetworkStats.STAT_ID to bytesPerSeconds, NetworkStats.BYTES_LOADED to bytesLoaded
        )
        _bigTvEvent.value = BigTvStatisticItem(statsMap)
        EventsBus.getInstance().postEventToTarget(statsMap, PlayerNetworkStatsWidget::class.java)

    }

    private val playerListener: VideoPlayer.PlayerEventListener = object : VideoPlayer.PlayerEventListener {

        // The scale is reset to each new video format's width and height.
        override fun onVideoFormatChanged(width: Int, height: Int) {
            videoPlayer.reSetScale(width, height)
        }

        override fun onMediaDurationInfo(duration: Long?) {
        }

        override fun onDrmLicenseError(exception: Exception) {
            Logger.logThrowable(TAG, "Hard DRM error", exception)
        }

        override fun onDrmSoftLicenseError(exception: Exception) {
            Logger.logThrowable(TAG, "Soft DRM error", exception)
        }

        override fun onVideoSizeDefined(width: Int, height: Int) {
        }

        // The interaction interceptor is re-enabled before every media prepare.
        override fun onMediaBeforePrepare() {
            userIntractionsInterceptor.isEnabled = true
        }

        // Logged-in users see the error message as a toast, which may be null. Otherwise pop() is
        // called instead.
        override fun onMediaPlayerError(error: Throwable, errorCode: Int) {
            if (settingsRepository.getIsLoggedIn()) {
                _toastMessage.postValue(error.message)
            } else {
                pop()
            }
        }

        // The order matters: the rating check runs first, and only when it returns null does the
        // local parental level decide. Then a missing program is loaded once, with a toast if it
        // is still missing. Only then is the channel time updated.
        override fun onPlayerWatchingPeriod(period: Long?) {
            period?.let {

                isAllowedToWatchBasedOnParentalRating(period)?.let { isAllowed ->
                    if (!isAllowed) showRestrictionTile()
                } ?: run {
                    if (!isLocalParentalLvlAllowed(currentChannelInfo)) {
                        showRestrictionTile()
                    }
                }

                if (currentEventProgram == null) {
                    setEvent(currentChannelInfo)
                    if (currentEventProgram == null) {
                        _toastMessage.postValue(resourcesProvider.getString(R.string.epg_load_error))
                    }
                }

                // This returns from onPlayerWatchingPeriod itself. Zero or negative periods still
                // go through the restriction and program checks above, but never update the
                // channel time.
                if (period <= 0) return

                val time = period

                currentChannelInfo?.time = time
                updateCurrentChannel(currentChannelInfo)
            }

        }

        // The blackout message is always posted for the player. Beyond that, logged-in users also
        // get a toast, and others trigger pop().
        override fun onBlackoutChannel(
            statisticState: StatisticState, message: String
        ) {
            _blackoutPlayerMessage.postValue(message)
            if (settingsRepository.getIsLoggedIn()) {
                _toastMessage.postValue(message)
            } else {
                pop()
            }
        }

        // The restriction tile is shown only to logged-in users.
        override fun onEndOfChannelPlaying() {
            if (settingsRepository.getIsLoggedIn()) {
                showRestrictionTile()
            }
        }

        override fun onPlaybackStateUpdate(isPlaying: Boolean) {
            pipEvent.postValue(isPlaying)
        }

    }
    /**
     * Kotlin runs property initializers in declaration order, so the three listeners must stay
     * declared above this line; moved below it, they would still be null when attached here.
     */
    private val videoPlayer: ExoVideoPlayer = get<ExoVideoPlayer>().apply {
        setStatisticListener(statisticListener)
        setPlayerEventListener(playerListener)
        setCustomMediaListener(mediaListener)
    }

    /**
     * This runs after the property initializers above. Catchup mode starts off, and the EPG button
     * and blackout validators are tied to lifecycleScope.
     */
    init {
        isCatchupMode = false

        buttonsStateValidator.setNextEpgBtnLifecycle(lifecycleScope)
        buttonsStateValidator.setPreviousEpgBtnLifecycle(lifecycleScope)
        blackoutStateValidator.setBlackoutValidatorLifecycle(lifecycleScope)
    }

    /**
     * Each call replaces programAdapter with a new adapter and presenter. It then marks the given
     * position as selected and refreshes the whole range, from 0 to the adapter's size.
     */
    fun isChannelInFavorite(id: Long, position: Int) {
        isChannelInFavoriteMutable.value = channelProvider.isChannelInFavorite(id)

        programAdapter = CustomArrayAdapter(CustomPlayerEpgCardPresenter(blockedSoScrollListener))
        programAdapter?.selectedItemPosition = position
        programAdapter?.notifyArrayItemRangeChanged(0, programAdapter!!.size())
    }

}

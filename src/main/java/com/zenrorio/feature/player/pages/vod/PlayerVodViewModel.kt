/*
 * Runs one playback screen for a film, catch-up programme or trailer. It keeps the current
 * streamData, turns it into StreamingConfig objects for the player, and posts LiveData events the
 * view reacts to. Player callbacks flow in through the listeners attached to videoPlayer. Each
 * progress change advances either an ad countdown or a watched-seconds counter, and that counter
 * in turn drives the smoking notice, the age-rating badge and periodic continue-watch saves. Ad
 * callbacks switch the whole model between ad mode and film mode. Statistics go through
 * sendStatistic, and a finished serial episode can load the next one in place. The observers
 * registered in init stay attached until onCleared removes them.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.zenrorio.util.UtilApplication
import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.config.api.SmokingInteractor
import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdListenerWrapper
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrorNoDrmException
import com.zenrorio.feature.player.error.PlayerErrorNoInternetException
import com.zenrorio.feature.player.error.PlayerErrorNoMdsException
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerAgeLimitConfig
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.model.row.AdPayerManageRow
import com.zenrorio.feature.player.model.row.BasePlayerRow
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.feature.statistic.pages.player.PlayerVodStatistic
import com.zenrorio.feature.statistic.pages.player.PlayerVodStatistic.VodWatchingCount.VodWatchingCountType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.ErrorType
import com.zenrorio.proto.NextEpisodeAutoPlay
import com.zenrorio.proto.SourceState
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.seamles.GetNextEpisodeResult
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.AgeLimitConfigImpl
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.Volume
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.proceed.ContinueWatchGateWay
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import unnamed.FeatureConfig
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * ottSignalStatusHelper and videoPlayerFactory are only handed to the parent. onAdNext,
 * onAdComplete and onAdMarkersReceive are open, so a subclass can intercept the ad callbacks that
 * otherwise feed set_adNext and setMarkers. KoinComponent is used to look up AdsStatisticsManager
 * while adListener is built.
 */
open class PlayerVodViewModel(
    private val smokingInteractor: SmokingInteractor,
    private val statisticSender: StatisticSender,
    private val watchStatistic: WatchStatistic,
    private val watchingCountTimerStatistic: VodWatchingCountStatistic,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticRepository: StatisticRepository,
    private val continueWatchGateWay: ContinueWatchGateWay,
    private val settingsRepository: SettingsRepository,
    videoPlayerFactory: VideoPlayerFactory,
    private val getNextEpisodeUseCase: GetNextEpisodeUseCase,
    private val drmInteractor: DrmInteractor,
    private val serialEpisodeToPlayerUiConfig: SerialEpisodeToPlayerUiConfig,
    private val streamingConfigBuilder: StreamingConfigBuilder,
    private val playerConfigurationToVodStreamDataMapper: PlayerConfigurationToVodStreamDataMapper,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val resourcesProvider: ResourcesProvider
) : PlayerViewModel(ottSignalStatusHelper, videoPlayerFactory, statisticRepository), KoinComponent {

    /**
     * One random id per instance, sent as viewId with start, watching-count, watched and error
     * events. getViewIdStatistic replaces it once after a switch to the next episode.
     */
    private var viewIdStatistic = UUID.randomUUID().toString()
    private var isAgeRatingShown = false

    /**
     * Set by prepareNextEpisodeStatistic. The first later call to getViewIdStatistic clears it.
     * sendStartWatchStatisticEvent reads it before that call, so the next episode's start event
     * carries IS_NEXT_EPISODE.
     */
    private var isNextEpisodeStatistic = false

    private var _adNext: AdNext? = null
    /**
     * All ad-state changes pass through here. onAdNextChanged updates isUiAds, the skip offset and
     * the manage row before the value is posted, and null means ads are over.
     */
    private fun set_adNext(value: AdNext?) {
        _adNext = value
        onAdNextChanged(value)
        adNext.postValue(_adNext)
    }

    var streamData: VodStreamData? = null
        set(value) {
            // Every assignment, including null, marks the current statistics page first.
            field = value
            setCurrentPage()
            field?.let {
                // Only the Vod variant carries an error. When it has one, the error is reported
                // and no watch statistics start.
                val vodError = (it as? VodStreamData.Vod)?.error
                if (vodError != null) {
                    onPlayerErrorWithMessage(vodError)
                } else if (it.contentId.isNotEmpty()) {
                    // An empty contentId skips all of this. For Vod, progress is seeded with
                    // continuePosition, so play() resumes from that point once the post is
                    // delivered. Catch-up and trailer data start the watch without seeding
                    // progress.
                    watchStatistic.startWatch(it.contentId, it.metadataId ?: "")
                    (it as? VodStreamData.Vod)?.let { vod ->
                        progressInSeconds.postValue(vod.continuePosition.toInt())
                    }
                    statisticRepository.source = SourceState.VOD
                    statisticRepository.sourceId = it.contentId
                }
            }
        }

    var quality: StreamQuality? = null
    private var prevProgressInSeconds: Long = 0
    /**
     * Null until the player reports a duration, a progress callback arrives, or a catch-up config
     * converts its milliseconds to seconds.
     */
    private var duration: Long? = null
    /**
     * Counts progress callbacks whose position differed from the last one, outside ads only. Every
     * assignment runs the smoking, age-rating and save-position checks. That includes the reset to
     * 0 when the next episode is prepared.
     */
    private var filmDurationWatched: Long = 0
        set(value) {
            field = value
            checkForSmoking(field)
            checkForAgeRating(field)
            checkForSavePosition(field)
        }

    /**
     * Fields created as SingleLiveEvent carry one-off commands such as start, pause, volume and
     * skip. The plain MutableLiveData fields hold state, and as LiveData they replay their last
     * value to a new observer.
     */
    private val _smokingConfig: MutableLiveData<DTOSmokingConfiguration> = SingleLiveEvent()
    private val _ageRatingConfig: MutableLiveData<PlayerAgeLimitConfig> = SingleLiveEvent()
    private val error: MutableLiveData<PlayerError> = MutableLiveData()
    private val changeVolume: MutableLiveData<Volume> = SingleLiveEvent()
    private val adNext: MutableLiveData<AdNext> = MutableLiveData()
    private val adsTimer: MutableLiveData<Long> = MutableLiveData()
    private val skipAds: MutableLiveData<Any> = SingleLiveEvent()
    private val adsNextParams: MutableLiveData<Triple<Int, Int, Long>> = SingleLiveEvent()
    private val showSkipButton: MutableLiveData<Boolean> = MutableLiveData()
    private val progressInSeconds: MutableLiveData<Int> = MutableLiveData()
    private val manageRow: MutableLiveData<BasePlayerRow> = MutableLiveData()
    private val isFilmRestricted: MutableLiveData<Boolean> = MutableLiveData()
    private val startPlay: MutableLiveData<StreamingConfig> = SingleLiveEvent()
    private val pausePlay: MutableLiveData<StreamingConfig> = SingleLiveEvent()
    /**
     * Starts as PARTIAL_SHOWED. showManage and hideManage are the only places that move it.
     */
    private val currentManageVisibilityState = MutableLiveData(PlayerManageVisibility.PARTIAL_SHOWED)
    private val overlayFragment: MutableLiveData<OverlayFragment> = MutableLiveData()
    private val ratioChanged: MutableLiveData<VideoRatio> = SingleLiveEvent()

    private val _finishPlayer: MutableLiveData<Unit> = SingleLiveEvent()
    val finishPlayer: LiveData<Unit> = _finishPlayer

    val ratioChangedObserver: MutableLiveData<VideoRatio> = ratioChanged
    val overlayFragmentObserver: LiveData<OverlayFragment> = overlayFragment
    val videoStatusObserver: LiveData<VideoPlayerStatus> = _videoStatus
    val currentManageVisibilityObserver: LiveData<PlayerManageVisibility> =
        currentManageVisibilityState
    val smokingConfig: LiveData<DTOSmokingConfiguration> = _smokingConfig
    val ageRatingConfig: LiveData<PlayerAgeLimitConfig> = _ageRatingConfig
    val errorObserver: LiveData<PlayerError> = error
    val changeVolumeObserver: LiveData<Volume> = changeVolume
    val adNextObserver: LiveData<AdNext> = adNext
    val showSkipButtonObserver: LiveData<Boolean> = showSkipButton
    /**
     * Once the skip button is shown the view receives 0 instead of the remaining seconds. The flag
     * is only read when adsTimer itself emits a value.
     */
    val adsTimerObserver: LiveData<Long> = Transformations.map(adsTimer) { if (isBtnSkipShow) 0L else it }
    val skipAdsObserver: LiveData<Any> = skipAds
    val manageRowObserver: LiveData<BasePlayerRow> = manageRow
    val isFilmRestrictedObserver: LiveData<Boolean> = this.isFilmRestricted
    val startPlayObserver: LiveData<StreamingConfig> = startPlay
    val pausePlayObserver: LiveData<StreamingConfig> = pausePlay
    val adsNextParamsObserver: LiveData<Triple<Int, Int, Long>> = adsNextParams
    /**
     * Pairs the clamped position with the duration. With duration 100, a position of 130 gives
     * (100, 100). With no duration yet, any position gives (0, 0).
     */
    val progressInSecondsObserver: LiveData<Pair<Int, Long>> =
        Transformations.map(progressInSeconds, ::getProgressPositionToDuration)

    /**
     * True between an onAdNext callback and ad completion. It routes increaseDurationWatched,
     * pause, position saving and config building to their ad variants.
     */
    private var isUiAds = false
    private var adsDurationWatched: Long = 0
    /**
     * Long.MAX_VALUE acts as "countdown finished". Once set, increaseDurationWatched stops posting
     * timer values.
     */
    private var skipOffsetInSeconds: Long = 0
    private var isBtnSkipShow = false
        set(value) {
            field = value
            showSkipButton.postValue(value)
        }

    private var innerSmokingConfig: DTOSmokingConfiguration? = null
    private var isSmokingShown = false
    private var isSmokingLoaded = false
    private var loadSmokingDisposable: Disposable? = null
    /**
     * Set by the view. It is consumed by the next onVideoStarted, which pauses right away and
     * clears it.
     */
    var isPlayerShouldBePaused: Boolean = false
    var showManageOnResume = false

    /**
     * Runs on each delivered timer value. When an ad countdown reaches 0 or below, it stops
     * further countdown posts.
     */
    private val onAdTimerChanged = Observer<Long> {
        if (isUiAds && it <= 0) {
            skipOffsetInSeconds = Long.MAX_VALUE
        }
    }

    /**
     * Each time the connection comes back ONLINE, the parental restriction for the current stream
     * is posted again.
     */
    private val onConnectionChanged = Observer<MdsConnectionState> {
        if (it == MdsConnectionState.ONLINE) {
            checkParentalControlAndStartStream()
        }
    }

    /**
     * Only the three listed error types produce an error statistic. Others, and the null posted by
     * onVideoStarted, send nothing.
     */
    private val errorForeverObserver = Observer<PlayerError> {
        when (it) {
            is PlayerErrorNoDrmException -> sendStatistic(PlayerVodStatistic.Error(it.code, it.message ?: "", ErrorType.DRM))
            is PlayerErrorNoMdsException, is PlayerErrorNoInternetException -> sendStatistic(PlayerVodStatistic.Error(-1, it.message ?: "", ErrorType.GSOP))
        }
    }

    /**
     * Each true posted by checkParentalControlAndStartStream sends one PincodeBlocked event, so a
     * restricted film reports again on every resume, seek idle or reconnect.
     */
    private val isFilmRestrictedForeverObserver = Observer<Boolean> {
        if (it) sendStatistic(PlayerVodStatistic.PincodeBlocked)
    }

    private val markers: MutableLiveData<List<Long>> = MutableLiveData()
    val markersObserver: LiveData<List<Long>> = markers

    /**
     * These observers are not tied to a lifecycle, so onCleared must remove each of them. They are
     * registered after the LiveData fields declared above, which already exist at this point.
     */
    init {
        adsTimer.observeForever(onAdTimerChanged)
        mdsConnectionStateObserver.observeForever(onConnectionChanged)
        error.observeForever(errorForeverObserver)
        isFilmRestricted.observeForever(isFilmRestrictedForeverObserver)
    }

    /**
     * Position and duration reach onProgressChanged through this listener, and quality reaches
     * onQualityChanged.
     */
    private val mediaListener = getPlayerMediaListener(
        { position, duration ->
            onProgressChanged(position, duration)
        },
        { quality ->
            onQualityChanged(quality)
        }
    )

    private val statisticsListener = getPlayerStatisticListener()

    /**
     * The content id is only supplied for Vod data; trailers and catch-up get null. The callbacks
     * route ad progress into set_adNext, completion into adsCompleted, markers into the markers
     * LiveData, and the skip signal into the skip button.
     */
    private val adListener = AdListenerWrapper(
        get<AdsStatisticsManager>(),
        { (getFilmStreamData() as? VodStreamData.Vod)?.contentId },
        AdsPlaceName.CINEMA_BANNER,
        AdsPlaceType.TYPE_CINEMA_BANNER,
        { UtilApplication.logger },
        { index, count, duration, skipOffsetInSeconds, clickUrl, clickTrackingUrl ->
            onAdNext(index, count, duration, skipOffsetInSeconds, clickUrl, clickTrackingUrl)
        },
        { onAdComplete() },
        { onAdMarkersReceive(it) },
        { onContentResumedAfterAds() },
        { onAdCanBeSkipped() }
    )

    /**
     * A player error without a message falls back to the bad-CDN string resource.
     */
    private val playerListener = getPlayerListener(
        onVideoStarted = {
            onVideoStarted()
        },
        onVideoFinished = { onVideoFinished() },
        onPlayerError = { code, message ->
            onPlayerError(code, message ?: ResourceHelper.getString(R.string.onairtv_err_bad_cdn))
        }
    )

    /**
     * Declared after the listener properties, so they are already initialised when attached here.
     * Declaring the player above them would attach nulls. The player is created once per ViewModel
     * and reused across episodes via reset.
     */
    val videoPlayer: ExoVideoPlayer = createPlayer().apply {
        setPlayerListener(playerListener)
        mediaListener = this@PlayerVodViewModel.mediaListener
        statisticsListener = this@PlayerVodViewModel.statisticsListener
        adListener = this@PlayerVodViewModel.adListener
        // The reported duration overwrites whatever duration was known before.
        setVodDurationListener(object : VideoPlayer.VodDurationListener {
            override fun onVodDurationReceived(duration: Long) {
                setDuration(duration)
            }
        })
    }

    private fun setCurrentPage() {
        currentPage(AppSatisticPage.PlayerVodFragment)
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    // the position is clamped to the known duration
    private fun getProgressPositionToDuration(position: Int): Pair<Int, Long> =
        duration?.let { position.toLong().coerceAtMost(it).toInt() to it } ?: DEFAULT_POSITION_TO_DURATION

    /**
     * Removes exactly the four observers added in init and disposes any smoking load still
     * running, then lets the parent clean up.
     */
    override fun onCleared() {
        statisticRepository.clearPlayerStatistics()
        loadSmokingDisposable?.dispose()
        adsTimer.removeObserver(onAdTimerChanged)
        mdsConnectionStateObserver.removeObserver(onConnectionChanged)
        error.removeObserver(errorForeverObserver)
        isFilmRestricted.removeObserver(isFilmRestrictedForeverObserver)
        super.onCleared()
    }

    /**
     * A null or unknown streamData reaches the else branch and throws, so play and pause need
     * stream data to be set first.
     */
    private fun createStreamingConfig(progress: Long): StreamingConfig {
        return when (val data = streamData) {
            is VodStreamData.Vod -> getVodStreamConfig(progress, data)
            is VodStreamData.Catchup -> {
                // Catch-up durations arrive in milliseconds. For example, 5400000 becomes 5400
                // seconds, which progress clamping then uses.
                setDuration(duration = TimeUnit.MILLISECONDS.toSeconds(data.duration))
                getCatchupStreamConfig(data, progress)
            }
            is VodStreamData.Trailer -> getTrailerVodStreamConfig(progress, data)
            else -> throw kotlin.IllegalArgumentException("Stream data type not recognized")
        }
    }

    private fun getTrailerVodStreamConfig(
        progress: Long,
        data: VodStreamData.Trailer
    ): StreamingConfig {
        // Trailer progress is passed through unclamped and unaffected by ad mode.
        return StreamingConfigBuilderImpl().createVodConfig(
            0,
            duration,
            progress,
            streamUrl = data.streamUrl,
            contentId = data.contentId
        )
    }

    private fun getVodStreamConfig(progress: Long, data: VodStreamData.Vod): StreamingConfig {
        // isUiAds also chooses the endTime and ad URL arguments, so configs built during ads
        // differ from film configs in all three values.
        return StreamingConfigBuilderImpl().createVodConfig(
            startTime = 0,
            endTime = isUiAds.then(null, duration),
            // during ads the stream starts from zero, otherwise the progress is clamped to the duration
            progressInSeconds = isUiAds.then(0L, (progress > (duration ?: 0)).then(duration) ?: progress),
            data.streamUrl,
            isUiAds.then(null, data.adUrl),
            data.contentId
        )
    }

    /**
     * Catch-up keeps its own start and end times and passes progress unchanged.
     */
    private fun getCatchupStreamConfig(
        data: VodStreamData.Catchup,
        progress: Long
    ) = StreamingConfigBuilderImpl().createCatchUpConfig(
        startTime = data.startTime,
        endTime = data.endTime,
        progressInSeconds = progress,
        streamUrl = data.streamUrl,
        isVodContent = true,
        contentId = data.contentId
    )

    /**
     * No reload happens after the notice was shown or while a load is still in flight. Load
     * failures fall back to the mock config. Configs with a non-positive durationSeconds or empty text
     * are filtered out, which leaves isSmokingLoaded false and the notice never shown.
     */
    private fun loadSmokingInfo() {
        logd("loadSmokingInfo:", TAG)
        if (isSmokingShown) return
        // A subscription that has not yet been disposed means a load is in flight, so a second
        // call does nothing.
        if (loadSmokingDisposable != null && loadSmokingDisposable?.isDisposed == false) return
        loadSmokingDisposable = smokingInteractor.loadClientConfigSmoking()
                .rxThreadIoToMain()
                .map { it.get() as DTOSmokingConfiguration }
                .onErrorReturn { DTOSmokingConfiguration.mock }
                .filter { it.durationSeconds > 0 && !it.text.isNullOrEmpty() }
                .subscribe(
                        {
                            // checkForSmoking starts using this config on the next watched tick.
                            innerSmokingConfig = it
                            isSmokingLoaded = true
                        },
                        {
                            isSmokingLoaded = false
                            val logMessage = "loadSmokingInfo: ${it.message}"
                            loge(logMessage, TAG, it)
                        }
                )
    }

    private fun prepareData() {
        streamData?.let { data ->
            if (isUiAds.not()) {
                // In film mode the title row is rebuilt with the current duration, or 0 if none is
                // known yet. In ad mode an ad row is posted only when one is not already shown.
                manageRow.postValue(PlayerManageRow(data.name, data.secondName, duration ?: 0))
            } else if (manageRow.value !is AdPayerManageRow) {
                manageRow.postValue(AdPayerManageRow())
            }
        }
    }

    private fun buttonRatioClicked() {
        overlayFragment.postValue(Ratio())
    }

    /**
     * Nothing opens until the player has reported a quality.
     */
    private fun buttonQualityClicked() {
        quality?.let {
            overlayFragment.postValue(Quality(it, videoPlayer.autoMode, streamQualitys))
        }
    }

    /**
     * The value read later by play, pause and saveLastWatchedPosition changes only after the main
     * thread delivers this post.
     */
    fun setProgress(progressInSeconds: Int) {
        this.progressInSeconds.postValue(progressInSeconds)
    }

    /**
     * Only Vod and catch-up data with the smoking flag load the notice. Trailers never do.
     */
    fun loadSmokingConfig() {
        (streamData as? VodStreamData.Vod)?.also {
            if (it.isSmoking) loadSmokingInfo()
        } ?:
        (streamData as? VodStreamData.Catchup)?.also {
            if (it.isSmoking) loadSmokingInfo()
        }
    }

    /**
     * Only posts the restriction result. The PincodeBlocked statistic comes from the forever
     * observer.
     */
    private fun checkParentalControlAndStartStream() {
        streamData?.let {
            isFilmRestricted.postValue(ParentalControlCheckHelper.isFilmRestrict(it))
        }
    }

    /**
     * Starts from the last delivered progress, or 0 if none has been posted.
     */
    fun play() {
        startPlay.postValue(createStreamingConfig((progressInSeconds.value ?: 0).toLong()))
    }

    /**
     * During ads a null config is posted and the save below is skipped.
     */
    fun pause() {
        pausePlay.postValue(
            if (isUiAds.not()) {
                createStreamingConfig((progressInSeconds.value ?: 0).toLong())
            } else {
                null
            }
        )
        saveLastWatchedPosition()
    }

    private fun finishPlayer() {
        _finishPlayer.postValue(Unit)
    }

    fun saveLastWatchedPosition() {
        (progressInSeconds.value ?: 0).let {
            // Saves only a positive position of a Vod outside ads. Trailers, catch-up and position
            // 0 are never stored.
            if (it > 0 && isUiAds.not() && streamData is VodStreamData.Vod) {
                saveFilmContinueWatch(it)
            }
        }
    }

    private fun saveFilmContinueWatch(filmProgress: Int) {
        logd("saveFilmContinueWatch: $filmProgress", TAG)
        // Saving happens only when this setting is enabled; otherwise the call is a no-op.
        if (settingsRepository.isProDgEnabled) {
            // Runs on the IO dispatcher. A null metadataId skips the gateway call, and an unknown
            // duration is sent as 0.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    CoroutineResult.Success(
                        streamData?.metadataId?.let {
                            continueWatchGateWay.addContinueWatch(
                                it,
                                filmProgress,
                                duration?.toInt() ?: 0
                            )
                        }
                    )
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling viewModelScope still stops the coroutine. Any
                    // other failure is wrapped and the result is not used further.
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
            }
        }
    }

    private fun checkForSavePosition(filmDurationWatched: Long) {
        with(settingsRepository.watchPointSendingInterval) {
            if (this != null && this > 0) {
                // With an interval of 30, the position is saved at watched counts 0, 30, 60 and so
                // on. A null or non-positive interval disables these saves. Because 0 divides
                // evenly, the reset to 0 for a next episode also triggers one save.
                if (filmDurationWatched % this == 0L) saveLastWatchedPosition()
            }
        }
    }

    private fun checkForAgeRating(filmDurationWatched: Long) {
        // This fallback config is used when settings provide none.
        val config = settingsRepository.ageLimitConfig ?: AgeLimitConfigImpl(10, 8)
        // With ageLimitStart 5 and ageLimitDuration 20, the badge is posted once at the first tick
        // at or past 5. From 25 onward, null is posted on every tick. If the stream has no
        // ageRating, the flag is still set and nothing is shown. A non-positive duration never
        // shows the badge.
        if (isAgeRatingShown.not() && filmDurationWatched >= config.ageLimitStart && config.ageLimitDuration > 0) {
            isAgeRatingShown = true
            getFilmStreamData()?.ageRating?.let {
                _ageRatingConfig.postValue(PlayerAgeLimitConfig(it, config))
            }
        } else if (filmDurationWatched >= config.ageLimitDuration + config.ageLimitStart) {
            _ageRatingConfig.postValue(null)
        }
    }

    /**
     * The smoking notice is posted once when the watched total reaches startSeconds. From startSeconds +
     * durationSeconds onward, null is posted on every tick. For example, with startSeconds 60 and durationSeconds
     * 15, the notice shows at 60 and is cleared from 75.
     */
    private fun checkForSmoking(filmDurationWatched: Long) {
        // Does nothing until a load succeeds, so ticks before the config arrives are not replayed.
        if (!isSmokingLoaded) return
        innerSmokingConfig?.let {
            val showPoint = it.startSeconds
            val hidePoint = it.startSeconds + it.durationSeconds
            if (!isSmokingShown && filmDurationWatched >= showPoint) {
                isSmokingShown = true
                _smokingConfig.postValue(it)
            } else if (filmDurationWatched >= hidePoint) {
                _smokingConfig.postValue(null)
            }
        }
    }

    fun increaseDurationWatched() {
        if (isUiAds) {
            // Post-increment, so the first tick posts the full offset again. With an offset of 5,
            // ticks post 5, 4, 3, 2, 1, 0. The 0 makes onAdTimerChanged stop the countdown.
            val watched = adsDurationWatched++
            if (skipOffsetInSeconds != Long.MAX_VALUE) adsTimer.postValue(skipOffsetInSeconds - watched)
        } else {
            filmDurationWatched++
        }
    }

    /**
     * Switches between ad mode and film mode, and rebuilds the manage row for the mode it ends in.
     */
    private fun onAdNextChanged(adNext: AdNext?) {
        if (adNext == null) {
            isUiAds = false
            showAdsSkipButton(false)
            prepareData()
        } else {
            // Checked before isUiAds is set, so the film position is saved only on the first ad of
            // a break.
            if (isUiAds.not()) saveLastWatchedPosition()
            updateAdsIndexCount(adNext.index, adNext.count, adNext.duration)
            showAdsSkipButton(false)
            setAdsSkipOffset(adNext.skipOffsetInSeconds)
            adsDurationWatched = 0
            isUiAds = true
            prepareData()
        }
    }

    private fun adsCompleted() {
        logd("adsCompleted: ", TAG)
        set_adNext(null)
    }

    private fun setAdsSkipOffset(value: Long) {
        logd("setAdsSkipOffset $value", TAG)
        // -1 means the ad has no skip offset. The previous offset is kept, possibly MAX_VALUE from
        // an earlier countdown, though onAdNextChanged still resets the watched counter
        // afterwards.
        if (value != -1L) {
            adsDurationWatched = 0
            skipOffsetInSeconds = value
            adsTimer.postValue(skipOffsetInSeconds)
        }
    }

    private fun showAdsSkipButton(show: Boolean) {
        isBtnSkipShow = show
    }

    private fun updateAdsIndexCount(index: Int, count: Int, duration: Long) {
        adsNextParams.postValue(Triple(index, count, duration))
    }

    /**
     * skipAds observers receive null as the event value.
     */
    fun skipAds() {
        showAdsSkipButton(false)
        skipAds.postValue(null)
    }

    fun changeVolume(volume: Volume) {
        changeVolume.postValue(volume)
    }

    private fun setMarkers(adMarkers: List<Long>) {
        markers.postValue(adMarkers)
    }

    /**
     * Repeated positions, such as 41, 41, 42, count as one watched tick, so stalled or paused
     * callbacks do not advance the notices. The UPDATE statistic and the progress post happen on
     * every callback.
     */
    private fun onProgressChanged(newProgress: Int, duration: Int) {

        if (prevProgressInSeconds != newProgress.toLong())
            increaseDurationWatched()

        prevProgressInSeconds = newProgress.toLong()
        sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.UPDATE))
        setProgress(newProgress)
        setDuration(duration.toLong())
    }

    /**
     * The new dimensions are handed to the player, and the quality overlay is built from the
     * stored value.
     */
    private fun onQualityChanged(quality: StreamQuality) {
        this.quality = quality
        videoPlayer.updateVideoParams(quality.width, quality.height)
    }

    /**
     * Open hook for each new ad in a break. Its arguments become the AdNext that switches the
     * model into ad mode.
     */
    open fun onAdNext(
        index: Int,
        count: Int,
        duration: Long,
        skipOffsetInSeconds: Long,
        clickUrl: String?,
        clickTrackingUrl: String?
    ) {
        set_adNext(AdNext(index, count, duration, skipOffsetInSeconds, clickUrl, clickTrackingUrl))
    }

    open fun onAdComplete() {
        adsCompleted()
    }

    open fun onAdMarkersReceive(adMarkers: List<Long>) {
        setMarkers(adMarkers)
    }

    private fun onAdCanBeSkipped() {
        showAdsSkipButton(true)
    }

    private fun onContentResumedAfterAds() {
        logd("onContentResumedAfterAds: ", TAG)
        _videoStatus.postValue(VideoPlayerStatus.STARTED_AFTER_ADS)
        sendStatistic(PlayerVodStatistic.StartWatch)
    }

    /**
     * Null selects automatic quality; any other value pins the player to that stream.
     */
    fun qualityChangedByUser(streamQuality: StreamQuality?) {
        if (streamQuality == null) {
            videoPlayer.setAutoMode()
        } else {
            videoPlayer.streamQuality = streamQuality
        }
    }

    /**
     * Ids outside the four ratio buttons are ignored.
     */
    fun ratioSelected(id: Int) {
        when (id) {
            R.id.onairtv_ratio_auto -> ratioChanged.postValue(VideoRatio.SURFACE_BEST_FIT)
            R.id.onairtv_ratio_wide -> ratioChanged.postValue(VideoRatio.SURFACE_16_9)
            R.id.onairtv_ratio_sq -> ratioChanged.postValue(VideoRatio.SURFACE_4_3)
            R.id.onairtv_ratio_fill_screen -> ratioChanged.postValue(VideoRatio.SURFACE_FIT_SCREEN)
        }
    }

    fun hideManage(){
        currentManageVisibilityState.postValue(PlayerManageVisibility.HIDE)
    }

    /**
     * Central dispatcher for every player statistic, whether triggered by a user action or by a
     * player callback.
     */
    fun sendStatistic(statType: PlayerVodStatistic) {
        when (statType) {
            is PlayerVodStatistic.StartWatch -> sendStartWatchStatisticEvent()
            is PlayerVodStatistic.ContentWatched -> if (getFilmStreamData() is VodStreamData.Vod) sendContentWatchedEvent()
            is PlayerVodStatistic.Error -> {
                // An error first stops the watching-count timer, then reports the error.
                sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
                sendErrorStatisticEvent(statType.code, statType.message, statType.errorType)
            }
            is PlayerVodStatistic.PincodeBlocked -> sendPincodeBlockedEvent()
            is PlayerVodStatistic.PincodeEntered -> sendPincodeEnteredEvent()
            is PlayerVodStatistic.Rewind -> getFilmStreamData().also { sendRewindStatisticEvent() }
            is PlayerVodStatistic.PausePlaySeekbar -> getFilmStreamData().also { sendPausePlaySeekbarStat(statType.isPlay) }
            is PlayerVodStatistic.UiManageShowed -> sendManageUiShowed()
            is PlayerVodStatistic.ScreenOpened -> sendScreenOpenedStatEvent()
            is PlayerVodStatistic.RcuBack -> sendBackStatEvent()
            is PlayerVodStatistic.VodWatchingCount -> {
                when (statType.type) {
                    VodWatchingCountType.START -> sendWatchingCountStatisticEvent()
                    VodWatchingCountType.UPDATE -> updateWatchingCountStatisticEvent()
                    VodWatchingCountType.CLEAR -> clearWatchingCountStatisticEvent()
                }
            }
        }
    }

    private fun sendBackStatEvent() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.Back(
                    it.metadataId,
                    it.contentId
                )
            )
        }
    }

    private fun sendScreenOpenedStatEvent() {
        sendManageUiShowed()
    }

    private fun sendManageUiShowed() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.InfoPanelScreenShown(
                    it.metadataId
                )
            )
        }
    }

    private fun sendPausePlaySeekbarStat(isPlay: Boolean) {

        getFilmStreamData()?.let {
            val metadataId = it.metadataId
            val place = ButtonPlace.PLAYER_MANAGE_ROW
            val contentId = it.contentId

            val actionStat = (isPlay)
                .then(
                    StatisticGroupVod.VodGroupWithAttributes.PlayButton(
                        contentId = contentId,
                        titleId = metadataId,
                        source = place
                    )
                ) ?: StatisticGroupVod.VodGroupWithAttributes.PauseButton(
                contentId = contentId,
                titleId = metadataId,
                source = place
            )

            statisticSender.sendStatistic(actionStat)
        }
    }

    private fun sendRewindStatisticEvent() {

        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.TimelineChangedButton(
                    it.contentId,
                    it.metadataId,
                    ButtonPlace.PLAYER_MANAGE_ROW
                )
            )
        }

    }

    /**
     * Returns only trailer or Vod data. Catch-up or null data yields null, so the events built
     * from it are skipped for catch-up.
     */
    private fun getFilmStreamData() = let {
        when (val data = streamData) {
            is VodStreamData.Trailer -> data
            is VodStreamData.Vod -> data
            else -> null
        }
    }

    /**
     * Returns null when there is no film data; a missing metadataId becomes an empty string.
     */
    private fun getTitleIdAttribute(): Map<String, Any>? = let {
        getFilmStreamData()?.run {
            mapOf<String, Any>("titleId" to (metadataId ?: ""))
        }
    }

    /**
     * contentId is added only for Vod; trailer maps keep just titleId.
     */
    private fun getContentIdAttribute(): MutableMap<String, Any>? = let {
        getTitleIdAttribute()?.run {
            val ret = this.toMutableMap()
            (getFilmStreamData() as? VodStreamData.Vod)?.contentId?.apply {
                ret["contentId"] = this
            }
            ret
        }
    }

    /**
     * Adds the manage-row button place on top of the content map.
     */
    private fun getSourceAttributeSet(): MutableMap<String, Any>? = let {
        getContentIdAttribute()?.run {
            if (getFilmStreamData() != null) {
                val ret = this.toMutableMap()
                ret["source"] = ButtonPlace.PLAYER_MANAGE_ROW
                ret
            } else {
                null
            }
        }
    }

    private fun sendPincodeEnteredEvent() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.PincodeEntered(
                    it.contentId,
                    it.metadataId
                )
            )
        }
    }

    private fun sendPincodeBlockedEvent() {
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.PincodeBlocked(
                    it.contentId,
                    it.metadataId
                )
            )
        }
    }

    /**
     * stopWatch receives the watched-tick count. The title, content, start time and duration in
     * the event come from the object it returns.
     */
    private fun sendContentWatchedEvent() {
        watchStatistic.stopWatch(filmDurationWatched).run {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.ContentWatched(
                    titleId,
                    contentId,
                    startWatchTime,
                    duration,
                    getViewIdStatistic()
                )
            )
        }
    }

    // a new view id is generated once after switching to the next episode
    private fun getViewIdStatistic(): String {
        // Consumes the next-episode flag, so only the first event after a switch gets a fresh id,
        // and later events reuse it.
        if (isNextEpisodeStatistic) {
            isNextEpisodeStatistic = false
            viewIdStatistic = UUID.randomUUID().toString()
        }
        return viewIdStatistic
    }

    /**
     * errorTime is the current wall-clock time in whole seconds since the epoch.
     */
    private fun sendErrorStatisticEvent(
        code: Int,
        message: String,
        errorType: ErrorType = ErrorType.UNKNOWN
    ) {
        logd("sendErrorStatisticEvent: $message $code", "ViewModelPlayerVod")
        getFilmStreamData()?.let {
            statisticSender.sendStatistic(
                StatisticGroupVod.VodGroupWithAttributes.ErrorWatchStopped(
                    contentId = it.contentId,
                    titleId = it.metadataId,
                    errorType = errorType,
                    errorCode = code,
                    errorTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
                    message = message,
                    viewId = getViewIdStatistic()
                )
            )
        }
    }

    private fun sendStartWatchStatisticEvent() {
        // Nothing is sent during ads; onContentResumedAfterAds sends the start once content
        // resumes.
        if (isUiAds) return
        streamData.let {
            if (it is VodStreamData.Vod) {
                // Read before getViewIdStatistic clears the flag in the same event.
                val isNextEpisode = if (isNextEpisodeStatistic) {
                    NextEpisodeAutoPlay.IS_NEXT_EPISODE
                } else {
                    NextEpisodeAutoPlay.DEFAULT
                }

                statisticSender.sendStatistic(
                    StatisticGroupVod.VodGroupWithAttributes.ContentWatchStarted(
                        contentId = it.contentId,
                        titleId = it.metadataId,
                        startMovieTime = progressInSeconds.value ?: 0,
                        viewId = getViewIdStatistic(),
                        nextEpisodeAutoplay = isNextEpisode
                    )
                )
            } else if (it is VodStreamData.Trailer) {
                statisticSender.sendStatistic(StatisticGroupVod.TrailerWatchStarted(titleId = it.metadataId ?: ""))
            }
        }
    }

    /**
     * Both watching-count paths apply only to Vod outside ads and report the last distinct
     * position.
     */
    private fun sendWatchingCountStatisticEvent() {
        if (isUiAds || streamData !is VodStreamData.Vod) return
        StatisticGroupVod.VodGroupWithAttributes.VodWatchingCount(
            streamData?.contentId,
            streamData?.metadataId,
            prevProgressInSeconds,
            getViewIdStatistic()
        ).let { event -> statisticSender.sendStatistic(event) }
    }

    private fun updateWatchingCountStatisticEvent() {
        if (isUiAds || streamData !is VodStreamData.Vod) return
        watchingCountTimerStatistic.update(prevProgressInSeconds)
    }

    private fun clearWatchingCountStatisticEvent() {
        watchingCountTimerStatistic.clear()
    }

    fun sendWatchedStatistic() {
        sendStatistic(PlayerVodStatistic.ContentWatched)
    }

    fun pincodeEntered() {
        sendStatistic(PlayerVodStatistic.PincodeEntered)
    }

    /**
     * Maps view actions to statistics and player commands. Pause and rewind both stop the watching
     * count and go through pause(), which also saves the position.
     */
    fun onPlayerAction(action: PlayerAction) {
        when (action) {
            is PlayerAction.IncreaseVolume -> changeVolume(Volume.INCREASE)
            is PlayerAction.DecreaseVolume -> changeVolume(Volume.DECREASE)
            is PlayerAction.Resume -> {
                // A null start config is posted for resume; play() is the path that builds a new
                // config.
                sendStatistic(PlayerVodStatistic.PausePlaySeekbar(true))
                startPlay.postValue(null)
            }
            is PlayerAction.Pause -> {
                sendStatistic(PlayerVodStatistic.PausePlaySeekbar(false))
                sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
                pause()
            }
            is PlayerAction.SeekbarRewind -> {
                sendStatistic(PlayerVodStatistic.Rewind)
                sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
                pause()
            }
            is PlayerAction.SeekbarIdle -> {
                // After seeking, the chosen position becomes progress and the parental check runs
                // again.
                sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
                onSeekBarIdle(action)
            }
            is PlayerAction.Finished -> sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
            is PlayerAction.UiPlayerAction -> onActionClicked(action.buttonAction)
            PlayerAction.SkipAds -> skipAds()
            // Toggles on the player's current state and reports the matching VAST event for the
            // current ad.
            PlayerAction.PlayPauseAds -> {
                if (videoPlayer.isPlaying) {
                    pauseAds(videoPlayer.ad)
                } else {
                    playAds(videoPlayer.ad)
                }
            }
            else -> {}
        }
    }

    private fun playAds(ad: Ad?) {
        adListener.onVastEventReceived(VastEvent.RESUME, ad)
        startPlay.postValue(null)
    }

    private fun pauseAds(ad: Ad?) {
        adListener.onVastEventReceived(VastEvent.PAUSE, ad)
        pause()
    }

    private fun onActionClicked(action: ButtonPlayerAction) {
        if (_videoStatus.value == null) return
        val streamQualitys = streamQualitys
        // Quality and ratio clicks are both ignored until the player has a status, a non-empty
        // quality list and a current quality.
        if (streamQualitys.isNullOrEmpty() || quality == null) return
        when (action) {
            ButtonPlayerAction.QUALITY -> buttonQualityClicked()
            ButtonPlayerAction.RATIO -> buttonRatioClicked()
            else -> logd("onActionClicked: unhandled $action", TAG)
        }
    }

    private fun onSeekBarIdle(action: PlayerAction.SeekbarIdle) {
        this.setProgress(action.progressInSeconds.toInt())
        checkParentalControlAndStartStream()
    }

    fun showManage() {
        sendStatistic(PlayerVodStatistic.UiManageShowed)
        currentManageVisibilityState.postValue(PlayerManageVisibility.SHOWED)
    }

    /**
     * Order matters: the manage row is prepared before the panel is shown, then the restriction is
     * re-posted.
     */
    fun onResume() {
        prepareData()
        showManage()
        checkParentalControlAndStartStream()
    }

    private fun onVideoFinished() {

        // With seamless watching, only a Vod marked as serial with a metadataId asks for the next
        // episode and returns early. Every other case closes the player.
        if (FeatureConfig.SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED) {
            (getFilmStreamData() as? VodStreamData.Vod).also {
                if (it?.isSerial == true) {
                    it.metadataId?.also { metadataId ->
                        requestNextEpisode(metadataId)
                        return
                    }
                }
            }
            finishPlayer()
        } else {
            finishPlayer()
        }
    }

    private fun requestNextEpisode(metadataId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher and asks only for ad-supported next episodes. A failed
            // call becomes null through getOrNull, which closes the player.
            val response = getNextEpisodeUseCase.invoke(
                GetNextEpisodeUseCase.Param(
                    dreId = drmInteractor.getDomainCode(),
                    currentEpisodeId = metadataId,
                    acceptableActions = "avod"
                )
            ).getOrNull()

            checkNextEpisodeResult(response)
        }
    }

    /**
     * A next episode is played in place, an error result is shown as a player error, and anything
     * else, including null, closes the player.
     */
    private fun checkNextEpisodeResult(result: GetNextEpisodeResult?) {
        logd("checkNextEpisodeResult  [$result]", TAG)
        when (result) {
            is GetNextEpisodeResult.NextEpisode -> {
                prepareNextEpisodeStatistic()
                createNextEpisodeStreamConfig(result, result.actions)
            }
            is GetNextEpisodeResult.Error -> foldPlayerError(result.error)
            else -> {
                finishPlayer()
            }
        }
    }

    private fun prepareNextEpisodeStatistic() {
        // Sent before the counters reset and before isNextEpisodeStatistic is set, so the finished
        // episode reports its own watched count and old view id.
        sendStatistic(PlayerVodStatistic.ContentWatched)
        sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
        // Runs the tick checks with 0, which can trigger one more position save for the episode
        // just finished.
        filmDurationWatched = 0
        isSmokingShown = false
        isSmokingLoaded = false
        isAgeRatingShown = false
        // The smoking and age flags are cleared so the next episode can show its notices again.
        isNextEpisodeStatistic = true
    }

    /**
     * Server errors keep their message and get a mapped code. Any other failure shows a generic
     * message with the OTHER code.
     */
    private fun foldPlayerError(error: AppException) {
        when (error) {
            is AppException.InAppError.ServerError -> {
                onPlayerError(
                    code = mapErrorCodeToPlayerError(error.code),
                    error.message ?: ResourceHelper.getString(R.string.unexpected_error)
                )
            }
            else -> {
                val default = PlayerErrors.OTHER.code
                onPlayerError(
                    code = default,
                    message = ResourceHelper.getString(
                        R.string.msg_err_nogsop
                    )
                )
            }
        }
    }

    /**
     * For example, server code 1001 becomes GSOP_ERROR_NOT_AUTH, 1002 or 1003 becomes
     * DRM_UNDEFINED, and any other code becomes OTHER.
     */
    private fun mapErrorCodeToPlayerError(code: Int): Int = when (code) {
        1001 -> PlayerErrors.GSOP_ERROR_NOT_AUTH.code
        1002, 1003 -> PlayerErrors.DRM_UNDEFINED.code
        else -> PlayerErrors.OTHER.code
    }

    private fun createNextEpisodeStreamConfig(episode: Episode, actions: VodActions) {
        logd("createNextEpisodeStreamConfig  [${episode.episodeNumber} ${episode.episodeSubName}, $actions]", TAG)
        val data = playerConfigurationToVodStreamDataMapper(
            PlayerConfigurationToVodStreamDataMapper.Param(
                configuration = getEpisodePlayerConfig(
                    actions = actions,
                    episode = episode
                ),
                domainCode = drmInteractor.getDomainCode()
            )
        )
        logd("createNextEpisodeStreamConfig  [$data]", TAG)
        // Goes through the streamData setter, which starts watch statistics and seeds progress for
        // the new episode.
        streamData = data
        // The player is reset before onResume rebuilds the row and re-runs the parental check.
        videoPlayer.reset()
        onResume()
    }

    /**
     * An ad URL is built only when the actions list contains AVOD; otherwise adUrl is null.
     * filmName is read while streamData still holds the previous episode, and a missing contentId
     * becomes an empty string.
     */
    private fun getEpisodePlayerConfig(actions: VodActions, episode: Episode): PlayerConfigurationImpl {
        return PlayerConfigurationImpl(
            streamConfiguration = streamingConfigBuilder.createEpisodeStreamConfiguration(
                adUrl = actions.actions?.contains(TvodAction.AVOD)?.then(
                    adsInteractorWrapper.buildAdsUrl(
                        adsPlace = AdsPlace.CINEMA_BANNER,
                        contentId = actions.contentId
                    )
                ),
                streamUrl = actions.streamUrl,
                startWatchSecond = null
            ),
            playerUiConfiguration = serialEpisodeToPlayerUiConfig(
                SerialEpisodeToPlayerUiConfig.Param(
                    episode = episode,
                    filmName = streamData?.name
                )
            ),
            statisticConfiguration = PlayerStatisticConfiguration(
                contentId = actions.contentId ?: "",
                metadataId = episode.id
            )
        )
    }

    /**
     * Only HTTP exceptions are turned into a player error, with code -1 and the resource text when
     * no message is present. Other exception types are not reported from here.
     */
    private fun onPlayerErrorWithMessage(error: AppException) {
        (error as? AppException.InAppError.HttpException)?.run {
            onPlayerError(
                -1,
                message
                    ?: resourcesProvider
                        .getString(R.string.unexpected_error)
            )
        }
    }

    /**
     * Runs on the IO dispatcher because mapping the error can query the connection state. The
     * DrmError statistic carries the raw code for every error.
     */
    private fun onPlayerError(code: Int, message: String) {
        viewModelScope.launch(Dispatchers.IO) {
            error.postValue(getDrmError(code, message))
            statisticSender.sendStatistic(StatisticGroupOperationState.DrmError(code))
        }
    }

    private fun onVideoStarted() {
        error.postValue(null)
        // A pause requested before playback began takes effect on the first start and is then
        // cleared.
        if (isPlayerShouldBePaused) {
            pause()
            isPlayerShouldBePaused = false
        }
        loadSmokingConfig()
        sendStatistic(PlayerVodStatistic.StartWatch)
        prepareWatchingCountStatistic()
    }

    /**
     * The timer runs only for Vod outside ads, and its action sends the START event. Any other
     * start clears a timer left from earlier content.
     */
    private fun prepareWatchingCountStatistic() {
        if (!isUiAds && streamData is VodStreamData.Vod) {
            watchingCountTimerStatistic.start(statisticAction = {
                sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.START))
            })
        } else {
            sendStatistic(PlayerVodStatistic.VodWatchingCount(VodWatchingCountType.CLEAR))
        }
    }

    /**
     * Maps the numeric code to a PlayerError. Only DRM_UNDEFINED looks at connectivity, and the
     * other branches keep the original code and message.
     */
    private suspend fun getDrmError(code: Int, message: String): PlayerError {
        return when (PlayerErrors.valueOf(code)) {
            PlayerErrors.DRM_UNDEFINED -> {
                onPlayerDrmErrorUndefined(code, message)
            }
            PlayerErrors.GSOP_ERROR_CONNECTION_STATE, PlayerErrors.GSOP_ERROR_NOT_AUTH -> {
                onPlayerConnectionAuthError(code, message)
            }
            PlayerErrors.OTHER -> {
                PlayerErrorNoDrmException(code, message)
            }
        }
    }

    /**
     * Without internet or MDS, the code is replaced by GSOP_ERROR_CONNECTION_STATE and the message
     * is dropped. When online, the original code and message are kept.
     */
    private suspend fun onPlayerDrmErrorUndefined(code: Int, message: String): PlayerError {
        return when (getConnectionState()) {
            MdsConnectionState.NO_INTERNET -> {
                PlayerErrorNoInternetException(PlayerErrors.GSOP_ERROR_CONNECTION_STATE.code)
            }
            MdsConnectionState.NO_MDS -> {
                PlayerErrorNoMdsException(PlayerErrors.GSOP_ERROR_CONNECTION_STATE.code)
            }
            MdsConnectionState.ONLINE -> {
                PlayerErrorNoDrmException(code, message)
            }
        }
    }

    private fun onPlayerConnectionAuthError(code: Int, message: String) = PlayerErrorNoDrmException(code, message)


    companion object {
        // Position and duration reported to the view while the duration is still unknown.
        private val DEFAULT_POSITION_TO_DURATION = 0 to 0L
        val TAG: String = PlayerVodViewModel::class.java.simpleName
    }

}

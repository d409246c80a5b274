/*
 * Connects the IMA ad SDK to an ExoPlayer-based ad media source. start builds the display
 * container and ads loader and requests ads. When the AdsManager arrives, its cue points become
 * the AdPlaybackState that is pushed to the source listener. The AdVideoPlayer callbacks move ads
 * through AdState via setAdState, which reports play, pause, end or error to the SDK callbacks and
 * marks ad slots as skipped or failed. Player.Listener events and a main-looper runnable feed
 * progress and pause/resume back to the SDK, while SDK errors, log events and prepare failures all
 * end in the onAdError* methods.
 */
package com.zenrorio.exovideoplayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdError.AdErrorCode
import com.google.ads.interactivemedia.v3.api.AdError.AdErrorType
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.decoder.DecoderException
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.MimeTypes
import com.zenrorio.exovideoplayer.ExoVideoPlayerInternal.PlaybackState
import com.zenrorio.exovideoplayer.ads.AdErrorDescription
import com.zenrorio.exovideoplayer.ads.AdInfo
import com.zenrorio.exovideoplayer.ads.AdState
import com.zenrorio.exovideoplayer.ads.AdVideoPlayer
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListener
import com.zenrorio.exovideoplayer.ads.LoaderState
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsLoader
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource.AdLoadException
import com.zenrorio.videoplayer.Log
import java.io.IOException
import kotlin.math.roundToLong

/**
 * adUrl serves as the ads id and as the DataSpec URI in error reports, with adResponse as the
 * fallback id; language is applied to the SDK settings only when non-null.
 */
data class ExoAdsLoader(
        private val context: Context,
        private val externalAdEventListener: ExternalAdEventListener,
        val adUrl: String?,
        private val adResponse: String? = null,
        private val language: String?
) : GsAdsLoader, Player.Listener {

    /**
     * Filled by setSupportedContentTypes and handed to the AdsRenderingSettings in initAdsManager.
     */
    private val mimeTypes: MutableList<String> = mutableListOf()
    /**
     * Callbacks the SDK registers through AdVideoPlayer's onAddCallbacks; every ad state change
     * and progress tick fans out to each entry.
     */
    private val adCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private val imaSdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()
    /**
     * Polls every DELAY_AD_PROGRESS_IN_MILLIS while isAd is true; once CONTENT_RESUME_REQUESTED
     * clears isAd, the loop stops after its next tick.
     */
    private val adProgressRunnable = object : Runnable {

        override fun run() {
            // An errored ad that is still PLAYING is ended here, so setAdState reports onError and
            // marks the slot failed instead of sending more progress.
            if (adState == AdState.PLAYING && playingAd?.isErrorOccurred == true) {
                setAdState(AdState.ENDED, playingAd)
            } else if (isCurrentAdPlaying()) {
                // Progress is sent only when the player's current ad indices match playingAd, so
                // ticks from another slot are not attributed to it.
                playingAd?.media?.let { media ->
                    adCallbacks.forEach { it.onAdProgress(media, getProgressUpdate()) }
                }
            }

            // After release the handler is null, so the loop can't re-post itself.
            if (isAd) {
                adProgressHandler?.postDelayed(this, DELAY_AD_PROGRESS_IN_MILLIS)
            }
        }
    }

    //ads variables
    private var adsLoader: AdsLoader? = null
    private var adsManager: AdsManager? = null
    private var adDisplayContainer: AdDisplayContainer? = null
    /**
     * Lifecycle: RELEASED until start, then STARTED; stop(isSeeking) sets STOPPED and release
     * returns to RELEASED. A start from STOPPED with an existing adsManager resumes instead of
     * rebuilding.
     */
    private var loaderState = LoaderState.RELEASED
    /**
     * Starts as ENDED so the first onPlayAd adopts loadedAd as playingAd.
     */
    private var adState: AdState = AdState.ENDED
    /**
     * playingAd is the ad being played. loadedAd is the one most recently loaded by the SDK, which
     * can already be the next ad while playingAd still plays.
     */
    private var playingAd: AdInfo? = null
    private var loadedAd: AdInfo? = null
    private var adPlaybackState: AdPlaybackState = AdPlaybackState.NONE
    /**
     * -1 marks an unknown value; positions and durations here are in milliseconds.
     */
    private var lastAdPosition: Long = -1L
    private var adDuration: Long = -1L
    private var contentDuration = -1L
    private var lastAdError = AdErrorDescription()
    /**
     * Set by setSkipOnPlay and consumed in start when the ad is paused.
     */
    private var isSkipOnPlay: Boolean = false
    /**
     * True when a paused ad that is not last in its pod is skipped; onPlaybackStateChanged then
     * restarts playback once the player is READY.
     */
    private var isSkippedOnPause: Boolean = false
    private var adVideoPlayer: AdVideoPlayer
    /**
     * Nullable so release can drop it, which ends the progress loop.
     */
    private var adProgressHandler: Handler? = Handler(Looper.getMainLooper())
    private var player: Player? = null
    /**
     * The SDK polls this for content progress, which drives mid-roll timing.
     */
    private var contentProgressProvider = ContentProgressProvider { getContentProgressUpdate() }

    //content source exoplayer variables
    var isAd: Boolean = false
        private set
    /**
     * Rounded to whole seconds in getContentProgressUpdate and clamped to contentDuration in
     * contentCompleted.
     */
    var lastContentPosition: Long = -1L
    var isContentCompleted: Boolean = false
        private set

    private var adsSourceListener: GsAdsLoader.EventListener? = null

    init {
        // These lambdas are how the SDK drives playback through AdVideoPlayer; each one updates
        // loadedAd, playingAd or adState.
        adVideoPlayer = AdVideoPlayer(
                onLoadAd = { adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo ->
                    loadedAd = AdInfo(adMediaInfo, adPodInfo)

                    val (adGroupIndex, adIndexInGroup) = loadedAd!!.getIndices(adPlaybackState.adGroupCount, hasPreRoll())

                    if (adPlaybackState.adGroupCount <= adGroupIndex) {
                        // Skip ads in undefined adGroups
                        playingAd = loadedAd
                        // An ad whose group index lies beyond the known groups is ended at once.
                        // For example, with 2 groups from cue points, an ad for group 2 gives 2 <=
                        // 2, so it is skipped.
                        setAdState(AdState.ENDED, playingAd)
                    } else {
                        // The ad's media URL becomes the slot URI that the media source loads.
                        val adUri = Uri.parse(adMediaInfo.url)

                        // Sets the group's ad count from the pod total and the URI of this slot,
                        // then pushes the new state to the source listener.
                        updateAdPlaybackState(adPlaybackState
                                .withAdCount(adGroupIndex, adPodInfo.totalAds)
                                .withAdUri(adGroupIndex, adIndexInGroup, adUri))
                    }
                },
                onPlayAd = {
                    Assertions.checkArgument(adState != AdState.PLAYING)
                    if (adState == AdState.ENDED) {
                        // playingAd is replaced only after the previous ad ended. From PAUSED, the
                        // same ad continues and setAdState calls onResume instead of onPlay.
                        playingAd = loadedAd
                    }
                    setAdState(AdState.PLAYING, playingAd)
                },
                onPauseAd = {
                    if (adState == AdState.PLAYING) {
                        // A pause request is honoured only while PLAYING, so repeated pauses are
                        // ignored.
                        setAdState(AdState.PAUSED, playingAd)
                    }
                },
                onStopAd = { setAdState(AdState.ENDED, playingAd) },
                onRelease = { this.release() },
                onAddCallbacks = { adCallbacks },
                onAdProgress = { getAdProgressUpdate() })
    }

    /**
     * Handles a few event types locally; every event, handled or not, is then forwarded to
     * externalAdEventListener.
     */
    private var adEventListener = AdEvent.AdEventListener { adEvent: AdEvent ->
        val ad: com.google.ads.interactivemedia.v3.api.Ad? = adEvent.ad
        val adData: Map<String, String>? = adEvent.adData
        when (adEvent.type) {
            // The manager is started only once the SDK reports the ad loaded.
            AdEvent.AdEventType.LOADED -> adsManager?.start()
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                // Enters ad mode and starts the progress loop for the ad break.
                isAd = true
                adProgressHandler?.postDelayed(adProgressRunnable, DELAY_AD_PROGRESS_IN_MILLIS)
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                // Leaves ad mode and forgets both ads, so the next break starts from ENDED with
                // fresh AdInfo.
                isAd = false
                loadedAd = null
                playingAd = null
            }
            AdEvent.AdEventType.SKIPPED -> {
                // Records a skip made while paused with more ads left in the pod, so READY can
                // resume playback automatically.
                isSkippedOnPause = adState == AdState.PAUSED && playingAd?.isLast == false
            }
            AdEvent.AdEventType.LOG -> {
                // Log entries whose type ends in "Error" are parsed into an AdErrorDescription.
                if (adData != null && adData["type"]?.endsWith("Error") == true) {
                    val adError = buildAdError(adData)

                    // With an ad attached, play errors are reported against playingAd without
                    // setting its error flag, and other errors flag the pod's ad. Without an ad,
                    // the error is only kept in lastAdError.
                    if (ad != null) {
                        if (adError.type == AdErrorType.PLAY) {
                            onAdErrorForPlayingAd(adError.toAdError(), playingAd)
                        } else {
                            onAdErrorForAd(adError.toAdError(), AdInfo(pod = ad.adPodInfo))
                        }
                    } else {
                        lastAdError = adError
                    }
                }

            }
            else -> {
                //do nothing
            }
        }
        externalAdEventListener.onAdEvent(adEvent)
    }

    private fun buildAdError(adData: Map<String, String>): AdErrorDescription {
        // Only "adLoadError" maps to LOAD; every other error type is treated as PLAY.
        val type: AdErrorType = if (adData["type"] == "adLoadError") AdErrorType.LOAD else AdErrorType.PLAY
        // errorCode must be present and numeric, or this line throws.
        val errorCode: Int = adData["errorCode"]!!.toInt()
        val message = adData["errorMessage"]
        return AdErrorDescription(type, errorCode, message)
    }

    /**
     * Registered on both the AdsLoader and the AdsManager, so integration and playback errors take
     * the same route.
     */
    private var adErrorListener = AdErrorEvent.AdErrorListener { event: AdErrorEvent ->
        val error: AdError = event.error
        onAdError(error)
    }

    private var adsLoadedListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent: AdsManagerLoadedEvent ->
        synchronized(this) {
            when (loaderState) {
                // A response that arrives after stop is discarded, so its break won't play.
                LoaderState.STOPPED -> adsManagerLoadedEvent.adsManager.discardAdBreak()
                LoaderState.RELEASED -> {
                    // After release the response is ignored, leaving no manager to clean up.
                    return@AdsLoadedListener
                }
                else -> {
                    initAdsManager(adsManagerLoadedEvent)
                    setupAdPlaybackState()
                }
            }
        }
    }

    /**
     * Listeners are attached before init, so they are in place for any events init produces.
     */
    private fun initAdsManager(adsManagerEvent: AdsManagerLoadedEvent) {
        val adsManager: AdsManager = adsManagerEvent.adsManager
        adsManager.addAdErrorListener(adErrorListener)
        adsManager.addAdEventListener(adEventListener)
        val adsRenderingSettings = imaSdkFactory.createAdsRenderingSettings().apply {
            // Preloading lets the SDK load the next ad while the current one plays, which is why
            // loadedAd can differ from playingAd.
            enablePreloading = true
            this.mimeTypes = this@ExoAdsLoader.mimeTypes
            // 15 s limit for ad media to load.
            loadVideoTimeout = 15 * 1000
        }
        adsManager.init(adsRenderingSettings)
        this@ExoAdsLoader.adsManager = adsManager
    }

    /**
     * Cue points come in seconds and are converted to microseconds, with -1 (post-roll) mapped to
     * TIME_END_OF_SOURCE. For example, [0, 30.5, -1] becomes [0, 30500000, END_OF_SOURCE]. Null
     * cue points give a single pre-roll group at 0.
     */
    private fun setupAdPlaybackState() {
        val cuePoints: List<Float>? = adsManager?.adCuePoints
        val adGroupTimesUs = cuePoints?.map { if (it == -1f) C.TIME_END_OF_SOURCE else (it * 1000000L).toLong() }
                ?.toLongArray() ?: longArrayOf(0L)

        // adUrl is used as the ads id. When the request was built from adResponse alone, the
        // response is used instead.
        updateAdPlaybackState(AdPlaybackState(adUrl ?: adResponse ?: "", *adGroupTimesUs))
    }

    private fun setupImaSdkSettings(): ImaSdkSettings {
        return imaSdkFactory.createImaSdkSettings().apply {
            debugMode = ENABLE_DEBUG
            playerType = "ExoPlayer"
            playerVersion = "2.15.0"
            // If language is null, the elvis returns from apply and leaves the SDK default in
            // place.
            language = this@ExoAdsLoader.language ?: return@apply
        }
    }

    /**
     * Must run before initAdsLoader, because the container is passed into the loader.
     */
    private fun setupDisplayContainer(adViewProvider: AdViewProvider) {
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adViewProvider.adViewGroup, adVideoPlayer)
        // Each overlay view is registered as a NOT_VISIBLE friendly obstruction with an empty
        // reason, so it does not count against ad viewability.
        adViewProvider.adOverlayInfos.forEach { info: AdOverlayInfo ->
            adDisplayContainer?.registerFriendlyObstruction(
                    object : FriendlyObstruction {
                        override fun getView(): View {
                            return info.view
                        }

                        override fun getPurpose(): FriendlyObstructionPurpose {
                            return FriendlyObstructionPurpose.NOT_VISIBLE
                        }

                        override fun getDetailedReason(): String {
                            return ""
                        }
                    })
        }
    }

    /**
     * Listeners are attached before the request is sent, so the loaded or error response is not
     * missed.
     */
    private fun initAdsLoader(context: Context, imaSdkSettings: ImaSdkSettings, adDisplayContainer: AdDisplayContainer?) {
        adsLoader = imaSdkFactory.createAdsLoader(context, imaSdkSettings, adDisplayContainer).apply {
            addAdsLoadedListener(adsLoadedListener)
            addAdErrorListener(adErrorListener)
        }
        performAdRequest()
    }

    private fun performAdRequest() {
        // Notifies the external listener before the request is built.
        externalAdEventListener.onAdLoadingInitialized()

        imaSdkFactory.createAdsRequest().apply {
            // Sets the tag URL and/or the inline response, whichever is non-null.
            adUrl?.let { this.adTagUrl = it }
            adResponse?.let { this.adsResponse = it }
            // 5 s VAST load timeout.
            this.vastLoadTimeout = 5 * 1000f
            this.contentProgressProvider = this@ExoAdsLoader.contentProgressProvider
        }.let {
            adsLoader?.requestAds(it)
        }
    }

    /**
     * Stores the source listener first, because every later updateAdPlaybackState reports through
     * it.
     */
    override fun start(adsMediaSource: GsAdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider, eventListener: GsAdsLoader.EventListener) {
        adsSourceListener = eventListener

        // Builds from scratch when released, or when stopped before any AdsManager arrived;
        // otherwise the existing session is resumed.
        if (loaderState == LoaderState.RELEASED || (loaderState == LoaderState.STOPPED && adsManager == null)) {
            setupDisplayContainer(adViewProvider)
            initAdsLoader(context, setupImaSdkSettings(), adDisplayContainer)
        } else {
            if (adState == AdState.PAUSED) {
                // A pending skip is consumed once: the paused ad is skipped instead of resumed.
                if (isSkipOnPlay) {
                    isSkipOnPlay = false
                    adsManager?.skip()
                } else {
                    adsManager?.resume()
                }
            }

            // Reapplies the last ad position so the ad resumes where it stopped. For example,
            // lastAdPosition 4200 ms becomes 4200000 µs. After a seeking stop it is -1, and the
            // state is left unchanged.
            val adPlaybackState = if (lastAdPosition == -1L) {
                adPlaybackState
            } else {
                adPlaybackState.withAdResumePositionUs(C.msToUs(lastAdPosition))
            }

            updateAdPlaybackState(adPlaybackState)
        }
        loaderState = LoaderState.STARTED
    }

    /**
     * Moves the listener registration to the new player; null just detaches.
     */
    override fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        this.player = player
        player?.addListener(this)
    }

    /**
     * This override changes no state; stopping is done through stop(isSeeking).
     */
    @Synchronized
    override fun stop(adsMediaSource: GsAdsMediaSource, eventListener: GsAdsLoader.EventListener) {

    }

    @Synchronized
    fun stop(isSeeking: Boolean) {
        // Acts only from STARTED, so repeated stops are no-ops.
        if (loaderState != LoaderState.STARTED) return

        if (isSeeking) {
            // A seek makes the cached positions stale, so start won't apply a resume position.
            lastAdPosition = -1L
            lastContentPosition = -1L
        } else if (adState == AdState.PLAYING) {
            // Otherwise a playing ad is paused so that start can resume it.
            adsManager?.pause()
        }

        loaderState = LoaderState.STOPPED
    }

    @Synchronized
    override fun release() {
        // Idempotent. RELEASED is set first, so updateAdPlaybackState and setAdState are no-ops
        // during teardown.
        if (loaderState == LoaderState.RELEASED) return
        loaderState = LoaderState.RELEASED
        adState = AdState.ENDED
        adPlaybackState = AdPlaybackState.NONE
        isAd = false
        setPlayer(null)

        // Listeners are removed before destroy, so no callback reaches this object afterwards.
        with(adsManager) {
            this?.removeAdEventListener(adEventListener)
            this?.removeAdErrorListener(adErrorListener)
            this?.destroy()
        }
        adsManager = null
        with(adsLoader) {
            this?.removeAdsLoadedListener(adsLoadedListener)
            this?.removeAdErrorListener(adErrorListener)
            this?.release()
        }
        adsLoader = null
        adDisplayContainer = null
        // Dropping the handler ends the progress loop.
        adProgressHandler = null
        lastAdPosition = -1L
        adDuration = -1L
        lastContentPosition = -1L
        contentDuration = -1L
        loadedAd = null
        playingAd = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {
        // Replaces the list on each call; content types other than DASH, HLS and OTHER add
        // nothing.
        mimeTypes.clear()
        contentTypes.forEach {
            when (it) {
                C.TYPE_DASH -> mimeTypes.add(MimeTypes.APPLICATION_MPD)
                C.TYPE_HLS -> mimeTypes.add(MimeTypes.APPLICATION_M3U8)
                C.TYPE_OTHER -> mimeTypes.apply {
                    add(MimeTypes.VIDEO_MP4)
                    add(MimeTypes.VIDEO_WEBM)
                    add(MimeTypes.VIDEO_H263)
                    add(MimeTypes.AUDIO_MP4)
                    add(MimeTypes.AUDIO_MPEG)
                }
            }
        }
    }

    override fun handlePrepareError(adsMediaSource: GsAdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {
        // An unrecognized format or a decoder cause counts as a play error; anything else is
        // reported as a media load timeout.
        val isPlayError = exception is UnrecognizedInputFormatException || exception.cause is DecoderException
        val id = Pair(adGroupIndex, adIndexInAdGroup)
        // Checks playingAd, then loadedAd, and reports only the first not-yet-errored ad whose
        // slot matches, so one failure is reported at most once.
        arrayOf(playingAd, loadedAd).forEach { ad: AdInfo? ->
            if (ad != null &&
                    id == ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll()) &&
                    !ad.isErrorOccurred) {
                val errorType: AdErrorType = if (isPlayError) AdErrorType.PLAY else AdErrorType.LOAD
                val errorCode: AdErrorCode = if (isPlayError) AdErrorCode.VIDEO_PLAY_ERROR else AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT
                onAdErrorForAd(AdError(errorType, errorCode, ""), ad)
                return
            }

        }
    }

    /**
     * No-op when there is no manager yet.
     */
    fun skip() {
        adsManager?.skip()
    }

    fun isReleased(): Boolean {
        return loaderState == LoaderState.RELEASED
    }

    fun setSkipOnPlay() {
        isSkipOnPlay = true
    }

    @Synchronized
    private fun updateAdPlaybackState(adPlaybackState: AdPlaybackState) {
        // Dropped after release, so late SDK callbacks can't resurrect state.
        if (isReleased()) return

        this.adPlaybackState = adPlaybackState

        // Every AdPlaybackState change reaches the media source through this one call.
        adsSourceListener?.onAdPlaybackState(this.adPlaybackState)
    }

    /**
     * Returns early when released, when the ad is null or when the state is unchanged, so
     * duplicate transitions never fire callbacks twice.
     */
    private fun setAdState(newAdState: AdState, ad: AdInfo?) {
        if (loaderState == LoaderState.RELEASED || ad == null || adState == newAdState) return

        val previousAdState = adState
        adState = newAdState
        val media = ad.media
        val (adGroupIndex, adIndexInAdGroup) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
        when (newAdState) {
            AdState.PAUSED -> {
                // An errored ad does not report a pause.
                if (!(ad.isErrorOccurred)) {
                    adCallbacks.forEach { it.onPause(media) }
                }
            }
            AdState.PLAYING -> {
                adCallbacks.forEach {
                    // Coming from PAUSED reports a resume; any other previous state reports a
                    // fresh play.
                    if (previousAdState == AdState.PAUSED) it.onResume(media) else it.onPlay(media)
                }
            }
            AdState.ENDED -> {
                if (!ad.isErrorOccurred) {
                    // A clean end marks the slot skipped and resets the resume position to 0, so
                    // the next ad starts from its beginning.
                    updateAdPlaybackState(adPlaybackState.withSkippedAd(adGroupIndex, adIndexInAdGroup)
                            .withAdResumePositionUs(0))
                    adCallbacks.forEach { it.onEnded(media) }
                } else {
                    // An errored ad marks its slot with a load error and reports onError.
                    updateAdPlaybackState(adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup))
                    adCallbacks.forEach { it.onError(ad.media) }
                }
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Mirrors the player's play/pause onto the ads manager, but only while READY, so buffering
     * changes are not forwarded.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        with(player) {
            if (this != null &&
                    PlaybackState.fromPlayerState(playbackState) == PlaybackState.STATE_READY) {
                if (playWhenReady) {
                    if (adState == AdState.PAUSED) {
                        adsManager?.resume()
                    }
                } else {
                    if (adState == AdState.PLAYING) {
                        adsManager?.pause()
                    }
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        val exoPlaybackState = PlaybackState.fromPlayerState(state)
        if (exoPlaybackState == PlaybackState.STATE_BUFFERING) {
            if (isAd) {
                // Buffering near the end of a loaded ad that has errored ends playingAd. For
                // example, with adDuration 10000 and lastAdPosition 9700, 300 < 500 ends it.
                if (loadedAd?.isErrorOccurred == true && adDuration != -1L && adDuration - lastAdPosition < AD_LOADING_THRESHOLD) {
                    setAdState(AdState.ENDED, playingAd)
                }
            } else {
                // Buffering within 1000 ms of the content end is treated as content completion.
                if (contentDuration != -1L && contentDuration - lastContentPosition < CONTENT_LOADING_THRESHOLD) {
                    contentCompleted()
                }
            }
        } else if (exoPlaybackState == PlaybackState.STATE_READY) {
            with(player) {
                // After a skip made while paused, playback is restarted once the player is READY,
                // and the flag is cleared.
                if (this != null && !this.playWhenReady && isSkippedOnPause) {
                    isSkippedOnPause = false
                    this.playWhenReady = true
                }
            }
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (timeline.isEmpty) return

        // Only single-period timelines are accepted.
        Assertions.checkArgument(timeline.periodCount == 1)
        val period = timeline.getPeriod(0, Timeline.Period())
        val contentDurationUs: Long = period.durationUs
        // Updates happen only when the duration is known and the loader is STARTED.
        if (contentDurationUs == C.TIME_UNSET || loaderState != LoaderState.STARTED) return

        val contentDurationMs = C.usToMs(contentDurationUs)
        // Comparison is in whole milliseconds, so repeated timeline events with the same duration
        // are ignored.
        if (contentDuration == contentDurationMs) return

        val adPlaybackState: AdPlaybackState = adPlaybackState.withContentDurationUs(contentDurationUs)
        updateAdPlaybackState(adPlaybackState)

        contentDuration = contentDurationMs
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // Only automatic transitions, such as an ad or content finishing, are handled.
        if (reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION) return

        // Reaching the first ad of the post-roll group means the content has finished.
        if (isPostRollStarted()) {
            contentCompleted()
        } else if (!isCurrentAdPlaying()) {
            // If the player has left playingAd's slot, that ad is ended.
            setAdState(AdState.ENDED, playingAd)
        }
    }

    private fun getProgressUpdate(): VideoProgressUpdate {
        // The ad or content view is chosen by isAd.
        return if (isAd) getAdProgressUpdate() else getContentProgressUpdate()
    }

    private fun getAdProgressUpdate(): VideoProgressUpdate {
        with(player) {
            // Returns not-ready until the player has a positive duration and sits in an ad.
            if (this == null || this.duration <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }
            if (!isAdPlaying()) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }

            val videoProgressUpdate = VideoProgressUpdate(this.currentPosition, this.duration)
            // Cached for the buffering threshold check and the resume position in start.
            lastAdPosition = videoProgressUpdate.currentTimeMs
            adDuration = videoProgressUpdate.durationMs

            return videoProgressUpdate
        }
    }

    private fun getContentProgressUpdate(): VideoProgressUpdate {
        with(player) {
            // Without a player or duration, the last cached position is reported, with completion
            // fired when it equals the duration.
            if (this == null || this.duration <= 0) {
                if (lastContentPosition == -1L) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY
                }

                if (lastContentPosition == contentDuration) {
                    contentCompleted()
                }

                return VideoProgressUpdate(lastContentPosition, contentDuration)
            }

            // Content progress is withheld while the player is in an ad.
            if (isAdPlaying()) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY
            }

            val playerPendingContentPosition = this.currentPosition
            // Rounds to the nearest second: 12499 ms gives 12000 and 12500 gives 13000.
            lastContentPosition = (playerPendingContentPosition * 1f / 1000).roundToLong() * 1000
            this@ExoAdsLoader.contentDuration = this.duration
            // Reaching the duration triggers completion before progress is reported.
            if (lastContentPosition >= contentDuration) {
                contentCompleted()
            }
            return VideoProgressUpdate(lastContentPosition + 1, contentDuration)
        }
    }

    private fun onAdError(error: AdError) {
        // A null manager means the failure happened before any ad loaded, so all ads are dropped;
        // otherwise only playingAd is affected.
        if (adsManager == null) {
            // if there was an error in integration stage we have null adManager
            onAdErrorForAllAds(error)
        } else {
            // if there was an error while ad playing
            onAdErrorForAd(error, playingAd)
        }
    }

    private fun onAdErrorForAllAds(error: AdError) {
        // Empties the playback state and reports a whole-request error, using adUrl (or an empty
        // URI) as the DataSpec.
        updateAdPlaybackState(AdPlaybackState.NONE)
        adsSourceListener?.onAdLoadError(AdLoadException.createForAllAds(error), DataSpec(Uri.parse(adUrl.orEmpty())))
    }

    /**
     * Reports the error for the ad's slot without setting its error flag, so later paths can still
     * flag it.
     */
    private fun onAdErrorForPlayingAd(error: AdError, ad: AdInfo?) {
        ad?.let {
            val (adGroupIndex, adIndexInAdGroup) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
            val exoPlayerAdLoadException = AdLoadException.createForAd(adGroupIndex, adIndexInAdGroup, ad.isPostRoll, error.errorType == AdErrorType.PLAY, error)
            adsSourceListener?.onAdLoadError(exoPlayerAdLoadException, DataSpec(Uri.parse(adUrl.orEmpty())))

            externalAdEventListener.processAdErrorPlaying(exoPlayerAdLoadException)
        }
    }

    private fun onAdErrorForAd(error: AdError, ad: AdInfo?) {
        // Matches by AdInfo equality against playingAd, then loadedAd. The flag makes each ad
        // report at most once, and the return stops after the first match.
        arrayOf(playingAd, loadedAd).forEach { adInfo: AdInfo? ->
            if (adInfo != null && ad != null && ad == adInfo && !adInfo.isErrorOccurred) {
                adInfo.isErrorOccurred = true
                val (adGroupIndex, adIndexInAdGroup) = ad.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
                val exoPlayerAdLoadException = AdLoadException.createForAd(adGroupIndex, adIndexInAdGroup, ad.isPostRoll, error.errorType == AdErrorType.PLAY, error)
                adsSourceListener?.onAdLoadError(exoPlayerAdLoadException, DataSpec(Uri.parse(adUrl.orEmpty())))

                externalAdEventListener.processAdErrorLoading(exoPlayerAdLoadException)
                return
            }
        }
    }

    /**
     * With no manager the answer is false; an empty cue-point list, or one containing 0, counts as
     * having a pre-roll.
     */
    private fun hasPreRoll(): Boolean {
        return adsManager?.adCuePoints.let {
            return if (it == null) false else it.isEmpty() || it.contains(0f)
        }
    }

    fun hasPostRoll(): Boolean {
        // -1 is the post-roll cue point, as mapped in setupAdPlaybackState.
        return adsManager?.adCuePoints?.contains(-1f) == true
    }

    /**
     * True only when loadedAd belongs to the post-roll and is first in its group.
     */
    private fun isPostRollStarted(): Boolean {
        val indices = loadedAd?.getIndices(adPlaybackState.adGroupCount, hasPreRoll())
        return loadedAd != null
                && loadedAd?.isPostRoll == true
                && indices != null
                && indices.second == 0
    }

    /**
     * Looks for an errored ad equal to an AdInfo built from the pod, among playingAd and loadedAd.
     */
    fun isErrorOccurred(pod: AdPodInfo): Boolean {
        val ad = AdInfo(pod = pod)
        arrayOf(playingAd, loadedAd).forEach { adInfo: AdInfo? ->
            if (adInfo != null && adInfo == ad && adInfo.isErrorOccurred) {
                return true
            }
        }
        return false
    }

    fun getIndices(pod: AdPodInfo?): Pair<Int, Int>? {
        return if (pod != null) AdInfo(pod = pod)
                .getIndices(adPlaybackState.adGroupCount, hasPreRoll()) else null
    }

    /**
     * Returns the player's current ad group and ad index, which are C.INDEX_UNSET while content
     * plays.
     */
    private fun getCurrentAd(): Pair<Int, Int>? {
        return with(player) {
            return if (this == null) {
                null
            } else Pair(this.currentAdGroupIndex, this.currentAdIndexInAdGroup)
        }
    }

    /**
     * @return Whether the player is currently playing an ad.
     */
    private fun isAdPlaying(): Boolean {
        with(getCurrentAd()) {
            if (this == null) {
                return false
            }

            // An index of -1 means the player is not positioned in an ad.
            if (this.first != C.INDEX_UNSET && this.second != C.INDEX_UNSET) {
                return true
            }
        }
        return false
    }

    private fun isCurrentAdPlaying(): Boolean {
        // True only while PLAYING and the player is positioned on playingAd's slot.
        return if (adState == AdState.PLAYING && playingAd?.getIndices(adPlaybackState.adGroupCount, hasPreRoll()) == getCurrentAd()) {
            true
        } else false
    }

    private fun contentCompleted() {
        Log.d(TAG, "contentCompleted: $this")
        // Returns early unless there is a post-roll, or the position has passed the duration
        // without completion yet.
        if (!hasPostRoll() && !(lastContentPosition > contentDuration && !isContentCompleted)) return

        isContentCompleted = true
        // Clamps the position to the duration, so getContentProgressUpdate keeps reporting the
        // end.
        lastContentPosition = contentDuration

        adCallbacks.forEach(VideoAdPlayer.VideoAdPlayerCallback::onContentComplete)
    }

    companion object {
        /**
         * Progress poll interval in ms.
         */
        private const val DELAY_AD_PROGRESS_IN_MILLIS: Long = 250
        private const val ENABLE_DEBUG = false
        private val TAG = "ExoAdsLoader INJECTOR"

        /**
         * Milliseconds before the ad end within which buffering ends an errored ad.
         */
        private const val AD_LOADING_THRESHOLD = 500
        /**
         * Milliseconds before the content end within which buffering counts as completion.
         */
        private const val CONTENT_LOADING_THRESHOLD = 1000
    }
}

/*
 * Plays HLS and DASH streams with ExoPlayer, inserts VAST ads, tracks progress and stream quality,
 * and reports errors and statistics to the listeners from BaseVideoPlayer. The constructor wires
 * three source processors, an ad event bridge and a PlayerEventLogger, all through lambdas that
 * read and write this player's fields, so all of them share one set of state. Calls run in order:
 * initInternal builds the SimpleExoPlayer, then performPlay builds the media source and
 * playAdIfExist wraps it for ads and prepares it. After that, performStop tears the sources down
 * and reset clears the remaining session state. onProgressChanged reschedules itself once per
 * second through the handler while the player is ready or buffering.
 */
package com.zenrorio.exovideoplayer

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.zenrorio.exovideoplayer.ads.EmptyAdViewProvider
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListener
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListenerImpl
import com.zenrorio.exovideoplayer.common.GsDrmSessionManagerProvider
import com.zenrorio.exovideoplayer.common.GsLoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.common.GsMediaSourceFactory
import com.zenrorio.exovideoplayer.components.core.drm.GsHttpMediaDrmCallback
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource
import com.zenrorio.exovideoplayer.components.core.upstream.GsDefaultHttpDataSourceFactory
import com.zenrorio.exovideoplayer.components.dash.GsDashMediaSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException
import com.zenrorio.exovideoplayer.components.hls.GsHlsMediaSource
import com.zenrorio.exovideoplayer.extensions.appendQueryParameterAsIs
import com.zenrorio.exovideoplayer.extensions.toStreamQualities
import com.zenrorio.exovideoplayer.extensions.toStreamQuality
import com.zenrorio.exovideoplayer.sourceprocessor.AdsSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.DashSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.HlsSourceProcessor
import com.zenrorio.exovideoplayer.sourceprocessor.VideoSourceProcessor
import com.zenrorio.videoplayer.BaseVideoPlayer
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.VideoPlayerHandler
import com.zenrorio.videoplayer.common.VideoQuality
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.util.Logger

import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one SimpleExoPlayer at a time, rebuilt by initInternal and dropped by release. Playback
 * state, ad state and the queued following stream live in mutable fields here, and the callback
 * objects built in init read and change them.
 */
class ExoVideoPlayer(
        private val context: Context,
        userAgent: String,
        logger: Logger,
        private val decryptor: GsDrmDecryptor
) : BaseVideoPlayer() {

    /**
     * Shared by each player built in initInternal, so quality overrides and mapped track info
     * outlive a single player instance.
     */
    private val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
    private val exoPlayerHandler = ExoVideoPlayerHandler(this)

    override var availableStreamQualities: List<StreamQuality> = emptyList()
    private var player: SimpleExoPlayer? = null

    /**
     * Starts as ENDED and is moved only by the logger callback and by reset; isPlaying and
     * onProgressChanged both read it.
     */
    private var playbackState = ExoVideoPlayerInternal.PlaybackState.STATE_ENDED
    private var isPlayWhenReady = false
    private var isLive = false
    /**
     * True until performPlay finishes setting up a source, and set back by performStop and reset;
     * onDataLoadIdle and processAdAction branch on it.
     */
    private var isStopped = true
    /**
     * Offset in milliseconds that switchToVod derives for a paused live stream; the HLS processor
     * reads it and can update it through its lambdas.
     */
    private var timeshiftPosition = 0L
    private var adsLoader: ExoAdsLoader? = null
    private var cuePoints: LongArray = longArrayOf()
    private var isEodReached = false
    /**
     * Set by continueWithNext and cleared by onProgressChanged once the current interval reaches
     * its end and the following values are moved into place.
     */
    private var isContinuedWithNext = false
    /**
     * Flips to true the first time a live stream is paused, so the switch to a fixed position
     * happens only once per playback.
     */
    private var isSwitchedToVod = false
    /**
     * followingStreamUrl to followingDuration describe the next interval queued by
     * continueWithNext, copied into the current fields when position reaches duration.
     */
    private var followingStreamUrl: String? = null
    private var followingAdUrl: String? = null
    private var followingPosition: Long? = null
    private var followingDuration: Long? = null
    /**
     * Turns false when the device cannot create a Widevine MediaDrm; performPlay then refuses DASH
     * streams.
     */
    private var isWidevineSupported = true
    /**
     * Makes sure the IMPRESSION event fires once per ad group, on the first ad's first frame; the
     * ad bridge can also reset it.
     */
    private var isFirstFrame = true
    private var lastAdError: AdError? = null

    private val upstreamFactory: DataSource.Factory
    private var mediaDrm: FrameworkMediaDrm? = null
    private var drmSessionManagerProvider: DrmSessionManagerProvider? = null

    private val hlsSource: VideoSourceProcessor
    private val dashSource: VideoSourceProcessor
    private val adsSource: VideoSourceProcessor

    private var mediaSource: MediaSource? = null
    private val mediaSourceFactory: GsMediaSourceFactory
    private var currentHlsMediaSource: GsHlsMediaSource? = null
    private var followingHlsMediaSource: GsHlsMediaSource? = null

    private var lastError: PlayerException? = null
    private val adEventListener: ExternalAdEventListener
    override var mediaListener: VideoPlayer.MediaListener? = null
    override var adListener: VideoPlayer.AdListener? = null

    /**
     * Volume saved by mute and restored by unmute; MUTED_VOLUME means nothing is saved.
     */
    private var mSavedVolume = MUTED_VOLUME
    private val analyticsListener: PlayerEventLogger

    override fun getPlayerHandler(): VideoPlayerHandler = exoPlayerHandler

    companion object {
        val TAG = ExoVideoPlayer::class.java.simpleName + " INJECTOR"
        private const val MUTED_VOLUME = 0f
        /**
         * Lives in the companion object, so it is shared by every ExoVideoPlayer and survives
         * reset; null means automatic quality selection.
         */
        private var preferredQuality: StreamQuality? = null
    }

    init {
        Log.createInstance(logger)

        // Both the plain media requests and the Widevine license callback below use this factory,
        // so the decryptor's headers go out with each of those requests.
        val httpDataSourceFactory = GsDefaultHttpDataSourceFactory(
                userAgent,
                decryptor.getHttpDataSourceHeaders(),
                null,
                10000,
                10000,
                true
        )
        upstreamFactory = DefaultDataSourceFactory(
                context,
                httpDataSourceFactory
        )

        // When Widevine is missing, both mediaDrm and drmSessionManagerProvider stay null and the
        // media source factory receives a null provider.
        try {
            val drmUuid = Util.getDrmUuid("widevine")!!
            mediaDrm = FrameworkMediaDrm.newInstance(drmUuid)
            drmSessionManagerProvider = GsDrmSessionManagerProvider(
                    drmUuid,
                    mediaDrm!!,
                    GsHttpMediaDrmCallback(decryptor.getWidevineLicenseUrl(), httpDataSourceFactory, decryptor)
            )
        } catch (e: UnsupportedDrmException) {
            Log.e(TAG, "Caught UnsupportedDrmException:", e)
            isWidevineSupported = false
        }

        // Bridges ad events to this player: the push lambdas update fields or forward to
        // listeners, and the pull lambdas let the ad code read live player state on demand instead
        // of holding copies.
        adEventListener = ExternalAdEventListenerImpl(
                onUpdateAd = { ad ->
                    this.ad = ad
                },
                onUpdateLastAdError = { error ->
                    lastAdError = error
                },
                onVastEvent = { vastEvent, ad ->
                    adListener?.onVastEventReceived(vastEvent, ad)
                },
                onProgressChange = { position, duration ->
                    mediaListener?.onProgressChanged(position, duration)
                },
                onChangeFirstFrameState = { isFirstFrame ->
                    this.isFirstFrame = isFirstFrame
                },
                onPlayerRestartCall = {
                    restart()
                },
                onResetLoadingFailTimer = {
                    exoPlayerHandler.cancelLoadingFail()
                },
                checkAdGroupCompleted = {
                    checkAdGroupCompleted()
                },
                notifyVideoFinished = {
                    notifyVideoFinished()
                },
                releaseAds = {
                    releaseAdsLoader()
                },
                playbackState = {
                    playbackState
                },
                adsLoader = {
                    adsLoader
                },
                lastAdError = {
                    lastAdError!!
                },
                onAdPlayError = {
                    restart()
                },
                isAd = {
                    isAd()
                },
                isPlayerInitialized = {
                    isInitialized
                },
                currentPosition = {
                    player!!.currentPosition
                },
                adUrl = {
                    adUrl
                },
                cuePoints = {
                    cuePoints.toList()
                },
                currentAdGroup = {
                    player?.currentAdGroupIndex
                },
                currentAdIndex = {
                    player?.currentAdIndexInAdGroup
                },
                ad = {
                    ad
                }
        )

        // The HLS processor reports live state, timeshift, position and duration back into these
        // fields and seeks the player directly. It also reads isLive and timeshiftPosition back,
        // so switchToVod and the processor work on the same values.
        hlsSource = HlsSourceProcessor(
                onLiveStateUpdate = { isLive ->
                    this.isLive = isLive
                },
                onTimeStampReceive = { timeStamp ->
                    mediaListener?.onTimeStampReceived(timeStamp)
                },
                onTimeshiftUpdate = { timeshiftPosition ->
                    this.timeshiftPosition = timeshiftPosition
                },
                onPositionUpdate = { positionInSeconds ->
                    playingPositionInSeconds = positionInSeconds
                },
                onPositionSeek = { positionMs ->
                    player?.seekTo(positionMs)
                },
                onDurationUpdate = { durationInSeconds ->
                    playingDurationInSeconds = durationInSeconds
                },
                onVodDurationReceive = { duration ->
                    mVodDurationListener?.onVodDurationReceived(duration)
                },
                onProgressChange = {
                    exoPlayerHandler.progressChanged()
                },
                timeshiftPosition = {
                    timeshiftPosition
                },
                isLive = {
                    isLive
                },
                isAd = {
                    isAd()
                },
                duration = {
                    playingDurationInSeconds
                }
        )

        dashSource = DashSourceProcessor(
                onDurationUpdate = { durationInSeconds ->
                    playingDurationInSeconds = durationInSeconds
                },
                onVodDurationReceive = { duration ->
                    mVodDurationListener?.onVodDurationReceived(duration)
                },
                isAd = {
                    isAd()
                },
                duration = {
                    playingDurationInSeconds
                })

        // Stores new cue points and passes them to the ad listener. releaseAdsLoader later clears
        // them when the loader goes away.
        adsSource = AdsSourceProcessor(
                onCuePointsUpdate = { cuePoints ->
                    this.cuePoints = cuePoints
                    adListener?.onCuePointsReceived(cuePoints)
                },
                currentCuePoints = {
                    cuePoints
                },
                duration = {
                    playingDurationInSeconds
                }
        )

        // Receives this player, so load errors seen by the policy can reach this object's error
        // handling.
        val loadErrorHandlingPolicy = GsLoadErrorHandlingPolicy(this)
        mediaSourceFactory = GsMediaSourceFactory(
                upstreamFactory,
                loadErrorHandlingPolicy,
                drmSessionManagerProvider,
                decryptor
        )

        // Turns ExoPlayer analytics events into updates of this player's state; most decisions
        // about finishing, failing and switching sources are made in these lambdas.
        analyticsListener = PlayerEventLogger(
                trackSelector = trackSelector,
                onPlayWhenReadyChange = { isReady ->
                    isPlayWhenReady = isReady
                },
                onPlaybackStateUpdate = { state ->
                    playbackState = state
                },
                onVideoSizeChanged = { width, height ->
                    videoWidth = width
                    videoHeight = height
                    updateStreamQualities()
                    updateVideoFrame()
                },
                onBitrateReceived = { bitrate ->
                    statisticsListener?.onInstantBitrateReceived(bitrate)
                    getQuality()?.let {
                        // The real bitrate is the selected quality's bandwidth, and the selected
                        // bitrate is reported as 0 in auto mode so statistics can tell automatic
                        // choice from a manual one.
                        statisticsListener?.onRealBitrateReceived(it.bandwidth)
                        statisticsListener?.onSelectedBitrateReceived(
                                if (autoMode) 0 else it.bandwidth
                        )
                    }
                },
                onAdError = { adGroupIndex, adIndexInAdGroup, error ->
                    adsLoader?.let {
                        // Casts mediaSource to GsAdsMediaSource, which holds only after
                        // setUpAdsMediaSource wrapped the content, that is, only when an adsLoader
                        // exists.
                        it.handlePrepareError(
                                mediaSource as GsAdsMediaSource,
                                adGroupIndex,
                                adIndexInAdGroup,
                                error
                        )
                    }
                },
                onDataLoadError = { dataType, error ->
                    if (error is GsAdsMediaSource.AdLoadException) {
                        // Ad load failures go to the ad bridge, while other errors are recorded
                        // only during content, so a failing ad never sets lastError.
                        adEventListener.processAdErrorLoading(error)
                    } else if (!isAd()) {
                        setLastPlayerError(error, dataType)
                    }
                },
                onDataLoading = {
                    mLoadingListener?.onLoadingShown()
                    exoPlayerHandler.loadingFailed(20000L)
                },
                onDataReady = {
                    mLoadingListener?.onLoadingHidden()
                    exoPlayerHandler.cancelLoadingFail()
                },
                onDataLoadIdle = { previousState ->
                    when (previousState) {
                        // Only a drop from READY to idle matters here. It ends playback after
                        // finished ad content, reports the end of a content stream past the
                        // end-of-duration mark, or reports a failed load when an error was
                        // recorded.
                        ExoVideoPlayerInternal.PlaybackState.STATE_READY -> {
                            if (!isStopped) {
                                if (isAd()) {
                                    if (adsLoader?.isContentCompleted == true) {
                                        notifyVideoFinished()
                                    }
                                } else if (!isSwitchedToVod) {
                                    if (isEodReached) {
                                        mPlayerListener?.onVideoFinished()
                                    } else if (lastError != null) {
                                        exoPlayerHandler.loadingFailed()
                                    }
                                }
                            }
                        }
                        else -> Unit
                    }
                },
                onLoadComplete = { uri, dataType ->
                    statisticsListener?.onRequestStatisticsReceived(HttpURLConnection.HTTP_OK, uri)
                    when (dataType) {
                        C.DATA_TYPE_MANIFEST -> {
                            statisticsListener?.onPlaylistStatisticsReceived(PlaylistStatisticsCode.SUCCESS)
                        }
                        C.DATA_TYPE_MEDIA -> {
                            statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.SUCCESS)
                        }
                    }
                },
                onVideoStarted = {
                    mPlayerListener?.onVideoStarted()
                    updateStreamQualities()
                    if (isAd()) {
                        // Sends IMPRESSION only for the ad with index 0 on its first frame, then
                        // clears the flag so later frames in the same group do not repeat it.
                        if (isFirstFrame) {
                            ad?.let {
                                if (it.index == 0) {
                                    adListener?.onVastEventReceived(VastEvent.IMPRESSION, ad)
                                    isFirstFrame = false
                                }
                            }
                        }
                    } else if (player?.isCurrentWindowDynamic == false) {
                        exoPlayerHandler.progressChanged()
                    }
                },
                onVideoPaused = { eventTime ->
                    mPlayerListener?.onVideoPaused()
                    if (!isAd() && isLive && !isSwitchedToVod) {
                        // Converts a live pause into a fixed position: the playback position is
                        // measured from the window's default position, so pausing 5000 ms after
                        // the live edge passes 5000 to switchToVod.
                        isSwitchedToVod = true
                        val playbackPositionInWindow = eventTime.currentPlaybackPositionMs - eventTime.timeline.getWindow(
                                player!!.currentWindowIndex,
                                Timeline.Window()
                        ).defaultPositionMs
                        switchToVod(playbackPositionInWindow)
                    }
                },
                displayLoadingFailedError = {
                    exoPlayerHandler.loadingFailed()
                },
                updateStreamQualityList = {
                    updateStreamQualities()
                },
                switchFollowingSource = {
                    val concatenatingMediaSource = mediaSource as ConcatenatingMediaSource
                    currentHlsMediaSource?.releaseMediaSource()
                    concatenatingMediaSource.removeMediaSource(0)
                    currentHlsMediaSource = followingHlsMediaSource
                },
                isReadyToSwitchFollowing = { reason ->
                    reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && mediaSource is ConcatenatingMediaSource
                },
                isPlayWhenReady = {
                    isPlayWhenReady
                },
                playbackState = {
                    playbackState
                }
        )
    }

    @Synchronized
    override fun initInternal(
            playerHolder: ViewGroup?,
            surfaceFrame: FrameLayout?,
            surfaceView: SurfaceView?,
            progressBar: ProgressBar?,
            curtain: ImageView?,
    ) {
        // Releases any earlier player first, so repeated initialisation never leaves two
        // SimpleExoPlayer instances alive.
        if (!isReleased) {
            release()
        }

        super.initInternal(playerHolder, surfaceFrame, surfaceView, progressBar, curtain)

        player =
                SimpleExoPlayer.Builder(
                        context,
                        DefaultRenderersFactory(context)
                ).setTrackSelector(trackSelector).build()
        // A saved, non-zero volume means the user muted before this player existed, so the new
        // player starts muted to match.
        if (mSavedVolume != MUTED_VOLUME) player?.volume = 0f
        isReleased = false
    }

    @Synchronized
    override fun release() {
        // Release is idempotent: a second call returns before touching the handler or the
        // already-null player.
        if (isReleased) {
            return
        }

        super.release()

        // Stops the handler's coroutines before the player goes away, so no scheduled progress or
        // loading task touches a released player.
        exoPlayerHandler.coroutineStop()
        player?.release()
        player = null
        isReleased = true
    }

    override val isPlaying: Boolean
        get() = playbackState == ExoVideoPlayerInternal.PlaybackState.STATE_READY && isPlayWhenReady

    /**
     * Reports false when no player exists, and true only for an exact volume of 0.
     */
    override fun isMuted(): Boolean {
        var isMuted = false
        if (isInitialized) {
            if (player?.volume == 0f) {
                isMuted = true
            }
        }
        return isMuted
    }

    /**
     * Queues the next interval's HLS source behind the current one in the concatenation. The URL
     * gets a fresh session token first, and the position and duration wait in the following fields
     * until onProgressChanged reaches the end of the current interval. For a DASH source the cast
     * gives null, so nothing is appended.
     */
    override fun continueWithNext(config: StreamingConfig) {
        config ?: return

        isContinuedWithNext = true
        followingAdUrl = config.adUrl
        followingStreamUrl = addSessionToken(config.streamUrl)
        followingPosition = config.position
        followingDuration = config.duration

        followingHlsMediaSource = createMediaSource(followingStreamUrl!!) as GsHlsMediaSource
        followingHlsMediaSource?.setSourceListener(hlsSource)

        val concatenatingMediaSource = mediaSource as? ConcatenatingMediaSource
        concatenatingMediaSource?.addMediaSource(followingHlsMediaSource!!)
    }

    /**
     * In auto mode it returns what is decoded now; otherwise it returns the user's pick, even if
     * the track selector has not applied it yet.
     */
    override var streamQuality: StreamQuality?
        get() = if (autoMode) currentQuality else preferredQuality
        set(quality) {
            super.streamQuality = quality
        }

    override val autoMode: Boolean
        get() = preferredQuality == null

    override fun destroy() {
        releaseAdsLoader()
        releaseMediaDrm()
    }

    /**
     * The COMPLETE event goes out before stop and the ads loader release, while ad still refers to
     * the current ad.
     */
    override fun reset() {
        adListener?.onVastEventReceived(VastEvent.COMPLETE, ad)
        stop()
        releaseAdsLoader()
        adEventListener.release()
        availableStreamQualities = emptyList()
        playbackState = ExoVideoPlayerInternal.PlaybackState.STATE_ENDED
        timeshiftPosition = 0L
        isLive = false
        isStopped = true
        isEodReached = false
        isContinuedWithNext = false
        isSwitchedToVod = false
        // Recomputes Widevine support from whether the DRM provider was built in init, so a
        // missing provider stays unsupported across resets.
        isWidevineSupported = drmSessionManagerProvider != null
        isFirstFrame = true
        mediaSource = null
        currentHlsMediaSource = null
        followingHlsMediaSource = null
        lastError = null
        lastAdError = null
        followingAdUrl = null
        followingStreamUrl = null
        followingPosition = null
        followingDuration = null
        super.reset()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        // Passing false to stop marks this as a surface loss rather than a seek, unlike
        // performStop, which passes true while the player is not released.
        adsLoader?.stop(false)
    }

    override fun play(config: StreamingConfig) {
        // A new play clears the end-of-duration flag, so the 60 second warning in
        // onProgressChanged can fire again.
        isEodReached = false
        super.play(config)
    }

    override suspend fun performPlay() {
        // A stream resumed exactly at its end finishes at once unless a post-roll ad remains. For
        // example, position 3600 with duration 3600 and no post-roll only notifies that the video
        // finished.
        if (playingPositionInSeconds != null && playingPositionInSeconds == playingDurationInSeconds
                && adsLoader?.hasPostRoll() != true) {
            notifyVideoFinished()
        } else {
            lastError = null
            // With a content id, the decryptor session is reset off the main thread and the stream
            // URL gets a new token. CancellationException is rethrown so coroutine cancellation
            // still propagates, and any other failure records its cause and aborts the play.
            if (!mContentId.isNullOrEmpty()) {
                try {
                    withContext(Dispatchers.IO) {
                        decryptor.resetSession(mContentId!!)
                    }
                    streamUrl = addSessionToken(streamUrl!!)
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Throwable) {
                    setLastPlayerError(ex.cause)
                    return
                }
            }
            // DASH goes through the Widevine DRM provider, so it fails right away when Widevine is
            // missing. HLS is wrapped in a ConcatenatingMediaSource so continueWithNext and
            // switchToVod can add and replace children.
            if (UrlUtil.inferContentType(streamUrl!!) == C.TYPE_DASH) {
                if (!isWidevineSupported) {
                    exoPlayerHandler.loadingFailed()
                    return
                }
                mediaSource = createMediaSource(streamUrl!!)
                (mediaSource as GsDashMediaSource?)?.setSourceListener(dashSource)
            } else {
                currentHlsMediaSource = createMediaSource(streamUrl!!) as GsHlsMediaSource
                currentHlsMediaSource?.setSourceListener(hlsSource)
                mediaSource = ConcatenatingMediaSource(currentHlsMediaSource!!)
            }

            mPlayerListener?.onVideoPrepared()

            playAdIfExist()

            isStopped = false
        }
    }

    /**
     * Wraps the content source for ads when needed, attaches the surface and analytics, and picks
     * a start position before preparing. The surface holder from initInternal must already exist.
     */
    private fun playAdIfExist() {
        // Also true when adsLoader is null, because a null safe call never equals true.
        val shouldAddDifferentAd = adsLoader?.isReleased() != true
        val shouldSetAdMediaSource = adsLoader == null && adUrl != null
        if (shouldAddDifferentAd || shouldSetAdMediaSource) {
            setUpAdsMediaSource(shouldSetAdMediaSource)
        }

        player?.setVideoSurface(mSurfaceHolder!!.surface)
        player?.addAnalyticsListener(analyticsListener.internalLogger)
        player?.playWhenReady = true

        // Position precedence is the ads loader's saved content position, then
        // playingPositionInSeconds, then the default start (-1). For example, 90 seconds with no
        // saved position gives 90000 ms, which is stored back into the loader and sought on window
        // 0.
        var contentPosition: Long = if (shouldAddDifferentAd) {
            adsLoader?.lastContentPosition ?: -1
        } else {
            -1
        }
        if (contentPosition == -1L && playingPositionInSeconds != null) {
            contentPosition = playingPositionInSeconds!! * 1000L
            if (shouldAddDifferentAd || shouldSetAdMediaSource) {
                adsLoader?.lastContentPosition = contentPosition
            }
        }
        if (contentPosition != -1L) {
            playingPositionInSeconds = contentPosition / 1000L
            player?.seekTo(0, contentPosition)
        }

        // The second argument resets the position only when no start position was chosen, so a
        // seek made above is kept through preparation.
        player?.setMediaSource(
                mediaSource!!,
                contentPosition == -1L
        )
        player?.prepare()
    }

    /**
     * Creates a loader only when none exists and an ad URL is known. Then it wraps the current
     * mediaSource in a GsAdsMediaSource whose ad tag is the loader's URL, and copies that URL back
     * into adUrl.
     */
    private fun setUpAdsMediaSource(shouldSetAdMediaSource: Boolean) {
        if (shouldSetAdMediaSource) {
            adsLoader = ExoAdsLoader(context, adEventListener, adUrl, language = "ru")
        }
        adsLoader?.setPlayer(player)
        adsLoader?.adUrl?.let {
            mediaSource = GsAdsMediaSource(
                    mediaSource,
                    DataSpec.Builder().setUri(it).build(),
                    it,
                    mediaSourceFactory,
                    adsLoader!!,
                    EmptyAdViewProvider(context)
            )
            (mediaSource as GsAdsMediaSource).setSourceListener(adsSource)
        }
        adUrl = adsLoader?.adUrl
    }

    /**
     * Order matters here: the ads loader stops before the player, and the player stops and drops
     * its items under the same lock as initInternal and release. Only then are sources and
     * processors released, so the player never reads a released source.
     */
    override suspend fun performStop() {
        if (!isStopped) {
            mPlayerListener?.onVideoStopped()

            stopAdsLoader(!isReleased)
            synchronized(this@ExoVideoPlayer) {
                player?.let {
                    it.stop()
                    it.clearMediaItems()
                    it.removeAnalyticsListener(analyticsListener.internalLogger)
                }
            }

            currentHlsMediaSource?.releaseMediaSource()
            followingHlsMediaSource?.releaseMediaSource()

            (mediaSource as? GsDashMediaSource)?.releaseMediaSource()
            (mediaSource as? GsAdsMediaSource)?.releaseMediaSource()

            timeshiftPosition = 0L
            hlsSource.release()
            dashSource.release()
            adsSource.release()
            mediaSource = null
            currentHlsMediaSource = null
            followingHlsMediaSource = null
            isEodReached = false
            isSwitchedToVod = false
            isStopped = true
        }
    }

    override fun pauseImpl() {
        // On an unswitched live stream the pause config replaces URL, ad and interval, so a later
        // play starts from the paused interval instead of the live edge.
        if (isLive && !isSwitchedToVod) {
            val pauseConfig = pauseConfig
            if (pauseConfig != null) {
                adUrl = pauseConfig.adUrl
                streamUrl = addSessionToken(pauseConfig.streamUrl)
                playingPositionInSeconds = pauseConfig.position
                playingDurationInSeconds = pauseConfig.duration
            }
        }
        player!!.playWhenReady = false
    }

    override fun resumeImpl() {
        player!!.playWhenReady = true
    }

    override fun qualityChangedImpl() {
        if (mQuality != null)
            setPreferredQuality(mQuality!!)
    }

    /**
     * Clears the shared preferred quality and resets the selector to default parameters, which
     * removes any override that setPreferredQuality made.
     */
    override fun autoModeEnabledImpl() {
        preferredQuality = null
        trackSelector.parameters =
                DefaultTrackSelector.ParametersBuilder(context).build()
        updateStreamQuality()
    }

    /**
     * Mute saves the current volume only when it is above 0. With volume 0.8 it saves 0.8, sets 0
     * and sends MUTE to the ad listener, while onSoundMute fires even if already muted.
     */
    override fun mute() {
        if (isInitialized) {
            val volume = player!!.volume
            if (volume > 0) {
                mSavedVolume = volume
                player!!.volume = 0f
                processAdAction(AdAction.MUTED)
            }
            mediaListener?.onSoundMute()
        }
    }

    /**
     * Restores the saved volume and clears the saved value. With 0.8 saved, the volume returns to
     * 0.8 and the saved value goes back to MUTED_VOLUME.
     */
    override fun unmute() {
        if (isInitialized) {
            if (player!!.volume == 0f) {
                player!!.volume = mSavedVolume
                mSavedVolume = MUTED_VOLUME
                processAdAction(AdAction.UNMUTED)
            }
            mediaListener?.onSoundUnmute()
        }
    }

    override fun isAd(): Boolean = adsLoader?.isAd ?: false

    /**
     * Does nothing without an ads loader. A skip while stopped is deferred through setSkipOnPlay
     * and a new play, and a skip during playback goes straight to the loader.
     */
    override fun processAdAction(action: AdAction) {
        adsLoader?.run {
            when (action) {
                AdAction.SKIPPED -> {
                    if (isStopped) {
                        setSkipOnPlay()
                        exoPlayerHandler.coroutinePlay()
                    } else {
                        skip()
                    }
                }
                AdAction.CLICKED -> adListener?.onVastEventReceived(VastEvent.CLICKTRACKING, ad)
                AdAction.MUTED -> adListener?.onVastEventReceived(VastEvent.MUTE, ad)
                AdAction.UNMUTED -> adListener?.onVastEventReceived(VastEvent.UNMUTE, ad)
            }
        }
    }

    /**
     * Synchronized on the same monitor as initInternal and release, so the check sees a player
     * that is either fully built or gone.
     */
    @get:Synchronized
    private val isInitialized get() = player != null

    /**
     * Builds every stream source through the shared factory, so DRM, decryptor and load error
     * policy apply to content, following and reloaded sources alike.
     */
    private fun createMediaSource(streamUrl: String): MediaSource =
            with(MediaItem.fromUri(Uri.parse(streamUrl))) {
                return@with mediaSourceFactory.createMediaSource(this)
            }

    /**
     * Uses the view-reported width and height with the decoded format's bitrate; it is null while
     * no video format is known.
     */
    private val currentQuality: StreamQuality?
        get() {
            var selectedQuality: VideoQuality? = null
            player?.videoFormat?.let {
                selectedQuality = VideoQuality(videoWidth, videoHeight, it.bitrate)
            }
            return selectedQuality
        }

    /**
     * estimate quality nearest to preferred quality by resolution
     * use two stage search - firstly nearest resolution
     * secondly nearest bitrate for nearest resolution
     * if receivedQuality has the same format as availableQuality
     * this function must return availableQuality (!= receivedQuality)
     *
     * @param receivedQuality preferred quality
     * @return quality nearest to preferred
     */
    private fun getNearestStreamQuality(receivedQuality: StreamQuality?): StreamQuality? {
        // Walks down from the last entry: first past larger heights, then past same-height entries
        // with more bandwidth than requested, never going below index 0. With heights 360, 720,
        // 1080 and a request for 720 at lower bandwidth than the 720 entry, it stops at 720, then
        // moves down to 360.
        if (availableStreamQualities.isNotEmpty() && receivedQuality != null) {
            var i = availableStreamQualities.size - 1
            while (i > 0 && availableStreamQualities[i].height > receivedQuality.height) {
                --i
            }
            while (i > 0 && availableStreamQualities[i].height == receivedQuality.height
                    && availableStreamQualities[i].bandwidth > receivedQuality.bandwidth) {
                --i
            }
            return availableStreamQualities[i]
        }
        return null
    }

    /**
     * Auto mode reports what is playing; manual mode reports the closest listed quality to the
     * user's pick.
     */
    private fun getQuality(): StreamQuality? {
        return if (autoMode) {
            currentQuality
        } else {
            getNearestStreamQuality(preferredQuality)
        }
    }

    private fun updateStreamQuality() {
        getQuality()?.let {
            mediaListener?.onQualityChanged(it)
        }
    }

    /**
     * Reads qualities only during content, so ad renditions never replace the content quality
     * list.
     */
    private fun updateStreamQualities() {
        if (!isAd()) {
            trackSelector.currentMappedTrackInfo?.let { currentMappedTrackInfo ->
                if (currentMappedTrackInfo.rendererCount > 0) {
                    for (i in 0 until currentMappedTrackInfo.rendererCount) {
                        if (currentMappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                            // Only the first track group of the first video renderer is read, and
                            // the loop stops after that renderer.
                            // An audio-only stream (a radio channel) leaves the video renderer without groups.
                            val trackGroups = currentMappedTrackInfo.getTrackGroups(i).takeIf { it.length > 0 }?.get(0) ?: break
                            val qualities = trackGroups.toStreamQualities()
                            if (qualities.isNotEmpty()) {
                                // Listeners hear about a new list only when its contents differ,
                                // but the current quality is re-reported on each call that finds
                                // qualities.
                                if (!qualities.toTypedArray().contentDeepEquals(
                                                availableStreamQualities.toTypedArray()
                                        )
                                ) {
                                    availableStreamQualities = qualities
                                    mediaListener?.onStreamQualitiesReceived(availableStreamQualities)
                                }
                                updateStreamQuality()
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the first track group of the first video renderer for a format whose quality equals
     * the request. Only on a match does it override the selection, store the shared preferred
     * quality and notify listeners; with no match nothing changes.
     */
    private fun setPreferredQuality(quality: StreamQuality) {
        trackSelector.currentMappedTrackInfo?.let { currentMappedTrackInfo ->
            if (currentMappedTrackInfo.rendererCount > 0) {
                for (i in 0 until currentMappedTrackInfo.rendererCount) {
                    if (currentMappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                        currentMappedTrackInfo.getTrackGroups(i).takeIf { it.length > 0 }?.get(0)?.let { trackGroup ->
                            if (trackGroup.length > 0) {
                                for (index in 0 until trackGroup.length) {
                                    val format = trackGroup.getFormat(index)
                                    if (format.toStreamQuality() == quality) {
                                        trackSelector.setParameters(
                                                trackSelector.buildUponParameters().setSelectionOverride(
                                                        i, currentMappedTrackInfo.getTrackGroups(i),
                                                        DefaultTrackSelector.SelectionOverride(i, index)
                                                )
                                        )
                                        preferredQuality = quality
                                        updateStreamQuality()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A once-per-second tick while ready or buffering: it advances the position by one second
     * during content, raises end-of-duration warnings, swaps in the queued interval at its end,
     * and schedules itself again in 1000 ms.
     */
    fun onProgressChanged() {
        if (playbackState == ExoVideoPlayerInternal.PlaybackState.STATE_READY ||
                playbackState == ExoVideoPlayerInternal.PlaybackState.STATE_BUFFERING) {
            var position = 0
            var duration = 0
            if (playingPositionInSeconds != null && playingDurationInSeconds != null) {
                position = playingPositionInSeconds!!.toInt()
                duration = playingDurationInSeconds!!.toInt()

                // Finished ad-marked content ends playback here, before the tick is rescheduled,
                // so the loop stops.
                if (adsLoader?.isContentCompleted == true && adsLoader?.isAd != true) {
                    notifyVideoFinished()
                    return
                }

                if (isPlaying && position <= duration && !isAd()) {
                    mediaListener?.onProgressChanged(position, duration)
                    if (position < duration) {
                        playingPositionInSeconds?.let {
                            // Position advances by exactly one per tick while playing and stops at
                            // duration; for example, 3599 of 3600 becomes 3600 on the next tick.
                            playingPositionInSeconds = it + 1
                        }
                    }
                }

                // update end of duration flag
                if (duration - position <= 60 && !isEodReached) {
                    // The warning fires once when 60 seconds or less remain, for example at 3540
                    // of 3600, and is re-armed only by play, stop, reset or an interval swap.
                    isEodReached = true
                    mediaListener?.onEodReached()
                }

                // update current streaming interval and duration
                if (position == duration && isContinuedWithNext) {
                    // At the end of the current interval, the following values queued by
                    // continueWithNext become current and the warning flag is re-armed for the new
                    // interval.
                    isEodReached = false
                    isContinuedWithNext = false
                    streamUrl = followingStreamUrl
                    adUrl = followingAdUrl
                    playingPositionInSeconds = followingPosition
                    playingDurationInSeconds = followingDuration
                }
            }
            // recursively update play duration
            exoPlayerHandler.progressChanged(1000L)
        }
    }

    /**
     * Called when the loading timer runs out. During an ad it hands the loader an IOException for
     * the current ad, with group and index defaulting to 0; otherwise it reports lastError, or the
     * internal exception when none was recorded.
     */
    fun onLoadFailed() {
        if (isAd()) {
            (mediaSource as? GsAdsMediaSource)?.let {
                adsLoader?.handlePrepareError(it, ad?.groupIndex ?: 0, ad?.index ?: 0, IOException("Ad loading failed!"))
            }
        } else {
            val error = lastError ?: ExoVideoPlayerInternal.INTERNAL_EXCEPTION
            mPlayerListener?.onPlayerError(error.code, error.message)
        }
    }

    private fun notifyVideoFinished() {
        mediaListener?.onEodReached()
        mPlayerListener?.onVideoFinished()
    }

    /**
     * Maps an error to request, segment or playlist statistics and stores a PlayerException as
     * lastError. Errors that are not PlayerException keep the internal exception, except
     * KeyDownloadException, which takes its cause.
     */
    private fun setLastPlayerError(error: Throwable?, dataType: Int = C.DATA_TYPE_UNKNOWN) {
        var playerError: PlayerException? = ExoVideoPlayerInternal.INTERNAL_EXCEPTION
        if (error is PlayerException) {
            playerError = error
        } else if (error is HttpDataSource.InvalidResponseCodeException) {
            val url = error.dataSpec.uri.toString()
            statisticsListener?.onRequestStatisticsReceived(error.responseCode, url)
            when (dataType) {
                C.DATA_TYPE_MEDIA -> {
                    statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.FAILED_TO_DOWNLOAD)
                }
                C.DATA_TYPE_MANIFEST -> {
                    // A manifest failure on the exact stream URL counts as a master playlist
                    // failure; any other manifest URL counts as a media playlist failure.
                    val playlistStatisticsCode = if (streamUrl == url) {
                        PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST
                    } else {
                        PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST
                    }
                    statisticsListener?.onPlaylistStatisticsReceived(playlistStatisticsCode)
                }
            }
        } else if (error is SegmentDecryptException) {
            val codeForKey = if (playerError?.code == 3213) {
                SegmentStatisticsCode.FAILED_TO_GET_KEY
            } else {
                SegmentStatisticsCode.FAILED_TO_DECRYPT
            }
            statisticsListener?.onSegmentStatisticsReceived(codeForKey)
        } else if (error is KeyDownloadException) {
            statisticsListener?.onSegmentStatisticsReceived(SegmentStatisticsCode.FAILED_TO_GET_KEY)
            playerError = error.cause as PlayerException?
        } else if (error is ParserException) {
            statisticsListener?.onPlaylistStatisticsReceived(PlaylistStatisticsCode.FAILED_TO_PARSE)
        }
        lastError = playerError
        // During READY the error is only stored; onDataLoadIdle reports it when playback drops to
        // idle.
        if (playbackState != ExoVideoPlayerInternal.PlaybackState.STATE_READY) {
            exoPlayerHandler.loadingFailed()
        }
    }

    /**
     * Completion means the last ad of the group: index 2 with count 3 passes because 2 + 1 >= 3.
     * Live content then drops its ad URL and restarts, while VOD re-reports its duration and
     * restarts the progress ticks; either way paused playback resumes.
     */
    private fun checkAdGroupCompleted() {
        exoPlayerHandler.cancelLoadingFail()
        ad?.let {
            if (it.index + 1 >= it.count) {
                if (isLive) {
                    adUrl = null
                    restart()
                } else {
                    playingDurationInSeconds?.let {
                        mVodDurationListener!!.onVodDurationReceived(it)
                        exoPlayerHandler.progressChanged()
                    }
                }
                if (!isPlayWhenReady) {
                    resume()
                }
            }
        }
    }

    private fun switchToVod(playbackPositionInWindow: Long) {
        // Converts the live position into an offset from the window's default position and keeps
        // the larger of that and the value measured at pause. For example, position 50000,
        // timeshift 0, period offset 20000 and default position 25000 give 5000; with 3000 passed
        // in, 5000 is kept.
        val eventTime: Long = player!!.currentPosition - timeshiftPosition
        val playbackPositionInTimeline = eventTime -
                player!!.currentTimeline.getPeriod(player!!.currentPeriodIndex, Timeline.Period()).positionInWindowMs
        val defaultPositionMs: Long =
                player!!.currentTimeline.getWindow(player!!.currentWindowIndex, Timeline.Window()).defaultPositionMs
        timeshiftPosition = max(playbackPositionInWindow, playbackPositionInTimeline - defaultPositionMs)
        // The current HLS child is replaced at index 0 with a source reloaded from streamUrl, so
        // the HLS processor can apply the new timeshift while any queued following source stays
        // behind it.
        val source = mediaSource as? ConcatenatingMediaSource
        currentHlsMediaSource?.releaseMediaSource()
        source?.removeMediaSource(0)
        currentHlsMediaSource = createMediaSource(streamUrl!!) as GsHlsMediaSource
        currentHlsMediaSource?.setSourceListener(hlsSource)
        source?.addMediaSource(0, currentHlsMediaSource!!)

    }

    private fun stopAdsLoader(isSeeking: Boolean) {
        adsLoader?.stop(isSeeking)
    }

    /**
     * Also clears cue points, so a later ads loader starts without the old break positions.
     */
    private fun releaseAdsLoader() {
        adsLoader?.release()
        adsLoader = null
        cuePoints = longArrayOf()
    }

    private fun releaseMediaDrm() {
        mediaDrm?.release()
        mediaDrm = null
    }

    /**
     * Removes any existing parameter with the token's name before appending the new one, so
     * repeated calls replace the token rather than stacking copies. If fetching the token fails,
     * the error is recorded and the unchanged URL is returned.
     */
    private fun addSessionToken(oldUrl: String): String {
        Log.d(TAG, "addSessionToken: oldUrl=$oldUrl")
        return try {
            val (tokenName, tokenValue) = decryptor.getSessionToken()
            val url = UrlUtil.removeQueryByKey(oldUrl, tokenName)
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameterAsIs(tokenName, tokenValue)
            val newUrl = builder.build().toString()
            Log.d(TAG, "addSessionToken: newUrl=$url")
            newUrl
        } catch (e: SessionTokenException) {
            setLastPlayerError(e.cause)
            oldUrl
        }
    }
}

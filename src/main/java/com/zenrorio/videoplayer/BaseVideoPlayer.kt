/*
 * Holds the shared state and view handling for a video player whose playback is driven by a
 * subclass-supplied VideoPlayerHandler. initInternal binds the holder, surface frame, surface
 * view, progress bar and curtain, and release unbinds them. play, stop, restart, quality and
 * auto-mode requests go to the handler, while pause and resume go to pauseImpl and resumeImpl. The
 * stored URLs, position, duration and content id are set by play, can be restored by resume from a
 * saved config, and are cleared by reset. Layout and ratio changes resize the surface frame from
 * the known video size.
 */
package com.zenrorio.videoplayer

import android.graphics.drawable.Drawable
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.core.VideoPlayer.LoadingListener
import com.zenrorio.videoplayer.core.VideoPlayer.PlayerEventListener
import com.zenrorio.videoplayer.core.VideoPlayer.VodDurationListener

abstract class BaseVideoPlayer : VideoPlayer, SurfaceHolder.Callback {

    companion object {
        private val TAG = BaseVideoPlayer::class.java.simpleName + " INJECTOR"
    }

    /**
     * Used here only to compute the target frame size in updateVideoFrame.
     */
    private val eventHandler = PlayerEventHandler()

    var ad: Ad? = null

    protected var adUrl: String? = null
    protected var streamUrl: String? = null
    protected var playingPositionInSeconds: Long? = null
    protected var playingDurationInSeconds: Long? = null
    protected var mContentId: String? = null

    protected var mQuality: StreamQuality? = null
    
    /**
     * Saved by pause and read once, then cleared, by resume.
     */
    protected var pauseConfig: StreamingConfig? = null

    protected var isReleased = true
    protected var mRatio = VideoRatio.SURFACE_BEST_FIT

    protected var mPlayerListener: PlayerEventListener? = null
    /**
     * The default listener toggles the progress bar. Replacing it through setLoadingListener drops
     * that behaviour.
     */
    protected var mLoadingListener: LoadingListener? = object : LoadingListener {
        override fun onLoadingShown() {
            Log.d(TAG, "onLoadingShown")
            showLoading()
        }

        override fun onLoadingHidden() {
            Log.d(TAG, "onLoadingHidden")
            hideLoading()
        }
    }
    protected var mVodDurationListener: VodDurationListener? = null

    protected var mPlayerHolder: ViewGroup? = null

    protected var mSurfaceFrame: ViewGroup? = null
    protected var mSurfaceView: SurfaceView? = null
    protected var mSurfaceHolder: SurfaceHolder? = null
    /**
     * Both stay zero until updateVideoParams runs, and updateVideoFrame does nothing while either
     * is zero.
     */
    protected var videoWidth = 0
    protected var videoHeight = 0

    protected var mProgressBar: ProgressBar? = null
    protected var mCurtain: ImageView? = null

    /**
     * This fires on every layout pass. The bounds check means the layout change made by
     * updateVideoFrame triggers another resize only if the bounds actually moved.
     */
    private val layoutChangeListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                updateVideoFrame()
            }
        }

    /**
     * surfaceView and surfaceFrame must be non-null, or the !! calls throw. The other views may be
     * null. This object registers as the surface callback, and the method is synchronized with
     * release.
     */
    @Synchronized
    override fun initInternal(
        playerHolder: ViewGroup?,
        surfaceFrame: FrameLayout?,
        surfaceView: SurfaceView?,
        progressBar: ProgressBar?,
        curtain: ImageView?,
    ) {
        Log.d(TAG, "+initInternal: isReleased=$isReleased")
        mPlayerHolder = playerHolder
        this.mSurfaceFrame = surfaceFrame
        this.mSurfaceView = surfaceView
        this.mProgressBar = progressBar
        this.mCurtain = curtain

        mSurfaceHolder = surfaceView!!.holder
        mSurfaceHolder!!.addCallback(this)
        mSurfaceView!!.isFocusableInTouchMode = false
        mSurfaceView!!.isFocusable = false
        
        this.mSurfaceFrame!!.addOnLayoutChangeListener(layoutChangeListener)
        Log.d(TAG, "-initInternal")
    }

    /**
     * Undoes initInternal. Every step is null-guarded, so a second call only logs. Streaming state
     * is untouched here and is cleared by reset.
     */
    @Synchronized
    override fun release() {
        Log.d(TAG, "+release: isReleased=$isReleased")
        mSurfaceFrame?.removeOnLayoutChangeListener(layoutChangeListener)

        mSurfaceFrame?.let { holder ->
            holder.removeView(mProgressBar)
            mSurfaceFrame = null
        }
        mSurfaceHolder?.let { holder ->
            holder.removeCallback(this)
            this.mSurfaceHolder = null
        }
        mSurfaceView = null
        mPlayerHolder = null
        Log.d(TAG, "-release")
    }

    /**
     * Clears only the streaming state, ad and saved pause config. Views, listeners, ratio and
     * streamQuality remain.
     */
    override fun reset() {
        adUrl = null
        streamUrl = null
        playingPositionInSeconds = null
        playingDurationInSeconds = null
        mContentId = null
        mQuality = null
        ad = null
        pauseConfig = null
    }

	override fun pause(config: StreamingConfig?){
		Log.d(TAG, "pause: $config")
		pauseConfig = config
		pauseImpl()
	}

    override fun resume() {
        Log.d(TAG, "resume: pauseConfig=$pauseConfig")
        // A saved config with an adUrl copies its values back and calls restart() instead of
        // resumeImpl. A config without adUrl, or no config at all, just resumes. Quality is not
        // restored from the config.
        pauseConfig?.let { sc ->
            if (sc.adUrl != null) {
                //need to reinitialize player from resume point
                adUrl = sc.adUrl
                streamUrl = sc.streamUrl
                playingPositionInSeconds = sc.position
                playingDurationInSeconds = sc.duration
                mContentId = sc.contentId
                restart()
            } else {
                resumeImpl()
            }
        } ?: resumeImpl()
        // A later resume without a new pause therefore goes straight to resumeImpl.
        pauseConfig = null
    }

    /**
     * The fields are set before the handler is asked to play.
     */
    override fun play(config: StreamingConfig) {
        Log.d(TAG, "+play: $config")
        adUrl = config.adUrl
        streamUrl = config.streamUrl
        playingPositionInSeconds = config.position
        playingDurationInSeconds = config.duration
        mContentId = config.contentId
        getPlayerHandler().coroutinePlay()
        Log.d(TAG, "-play")
    }

    override fun stop() {
        getPlayerHandler().coroutineStop()
    }

    override fun restart() {
        getPlayerHandler().coroutineRestart()
    }

    override fun skipAd() {
        processAdAction(AdAction.SKIPPED)
    }

    override fun clickAd() {
        processAdAction(AdAction.CLICKED)
    }

    override fun showLoading() {
        mProgressBar?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        mProgressBar?.apply {
            visibility = View.INVISIBLE
        }
    }

    override fun showCurtain() {
        mCurtain?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideCurtain() {
        mCurtain?.apply {
            visibility = View.INVISIBLE
        }
    }

    override fun setCurtainBackgroundFromResource(resourceId: Int) {
        mCurtain?.setImageResource(resourceId)
    }

    override fun setCurtainBackgroundFromDrawable(drawable: Drawable?) {
        mCurtain?.setImageDrawable(drawable)
    }

    override fun setPlayerListener(playerListener: PlayerEventListener?) {
        mPlayerListener = playerListener
    }

    override fun setLoadingListener(loadingListener: LoadingListener?) {
        mLoadingListener = loadingListener
    }

    override fun setVodDurationListener(vodDurationListener: VodDurationListener?) {
        mVodDurationListener = vodDurationListener
    }

    /**
     * Only stores the size. The frame resizes on the next layout change or ratio change.
     */
    override fun updateVideoParams(width: Int, height: Int) {
        Log.d(TAG, "updateVideoParams: ${width}x$height")
        this.videoWidth = width
        this.videoHeight = height
    }

    override var ratio: VideoRatio
        get() = mRatio
        set(videoRatio) {
            Log.d(TAG, "setVideoRatio: $videoRatio")
            this.mRatio = videoRatio
            updateVideoFrame()
        }

    /**
     * Mirrors the value into mQuality and passes 500L to the handler's qualityChanged.
     */
    override var streamQuality: StreamQuality? = null
        set(quality) {
            field = quality
            mQuality = quality
            getPlayerHandler().qualityChanged(500L)
        }

    override var statisticsListener: VideoPlayer.StatisticsListener? = null

    override fun setAutoMode() {
        getPlayerHandler().autoModeEnabled(500L)
    }

    /**
     * Posting to the frame's queue means the holder's measured size is read after pending layout
     * work. Nothing happens if the frame or holder is unbound. Reassigning layoutParams makes the
     * frame lay out again.
     */
    protected fun updateVideoFrame() {
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }
        mSurfaceFrame?.apply {
            post {
                mPlayerHolder?.let {
                    val size = eventHandler.calculateTargetFrameSize(videoWidth, videoHeight, it.measuredWidth, it.measuredHeight, ratio)
                    val params = layoutParams as ViewGroup.LayoutParams
                    params.width = size.width
                    params.height = size.height
                    layoutParams = params
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated: $holder")
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "surfaceChanged: $holder")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed: $holder")
    }

    /**
     * Every play, stop, restart, quality and auto-mode request calls this afresh to reach the
     * handler.
     */
    abstract fun getPlayerHandler(): VideoPlayerHandler

    abstract fun pauseImpl()

    abstract fun resumeImpl()

    abstract fun autoModeEnabledImpl()
    
    abstract fun qualityChangedImpl()

}

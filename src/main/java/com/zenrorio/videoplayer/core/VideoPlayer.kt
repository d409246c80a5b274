/*
 * Declares the contract for a video player that draws into views the caller supplies and plays or
 * pauses streams described by a StreamingConfig. It also handles ads, mute, the curtain, the
 * loading indicator and quality selection. It reports back through nested listener interfaces for
 * player events, media state, statistics, ads, loading and VOD duration. Listeners are set either
 * by setter methods or by mutable properties, and every one of them accepts null.
 */
package com.zenrorio.videoplayer.core

import android.graphics.drawable.Drawable
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.AdAction
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode

interface VideoPlayer {

    /**
     * The constant is a Long of 20_000 milliseconds, which is 20 seconds.
     */
    companion object{
        //таймаут короткой загрузки потока, мс
        const val STREAM_SHORT_LOADING_TIMEOUT_MILLIS = 20_000L
    }
    /**
     * Соотношение сторон видео для плеера
     */
    var ratio: VideoRatio

    /**
     * <b>Использование</b><br>
     * Задает слушатель событий аудио/видео плеера
     */
    fun setPlayerListener(playerListener: PlayerEventListener?)

    /**
     * <b>Использование</b><br>
     * Задает слушатель событий плеера
     *
     * <b>Аргументы</b>
     * @param mediaListener слушатель
     */
    var mediaListener: MediaListener?

    /**
     * <b>Использование</b><br>
     * Задает слушатель событий статистики разных уровней
     *
     * <b>Аргументы</b>
     * @param statisticsListener слушатель
     */
    var statisticsListener: StatisticsListener?

    /**
     * <b>Использование</b><br>
     * Задает слушатель событий реклам
     *
     * <b>Аргументы</b>
     * @param adListener слушатель
     */
    var adListener: AdListener?

    /**
     * <b>Использование</b><br>
     * Задает слушатель условий показа загрузки
     *
     * <b>Аргументы</b>
     * @param loadingListener слушатель
     */
    fun setLoadingListener(loadingListener: LoadingListener?)

    /**
     * The duration reaches the listener as a Long, while onProgressChanged reports position and
     * duration as Int.
     */
    fun setVodDurationListener(vodDurationListener: VodDurationListener?)

    /**
     * Can be null. onQualityChanged also passes a nullable quality, so callers must handle the
     * case where no quality is selected.
     */
    var streamQuality: StreamQuality?
    val availableStreamQualities: List<StreamQuality>
    fun isAd(): Boolean
    fun isMuted(): Boolean
    val isPlaying: Boolean
    /**
     * Read-only here. It is switched on through setAutoMode, and the change is reported through
     * MediaListener.onAutoModeEnabled.
     */
    val autoMode: Boolean
    /**
     * Every view argument is nullable, so implementations receive whichever of the root, surface
     * frame, surface, progress bar and curtain views the caller has.
     */
    fun initInternal(rootView: ViewGroup?, surfaceFrame: FrameLayout?, surfaceView: SurfaceView?, progressBar: ProgressBar?, curtain: ImageView?)
    fun setCurtainBackgroundFromDrawable(drawable: Drawable?)
    fun setCurtainBackgroundFromResource(resourceId: Int)
    /**
     * These are suspend functions, so unlike play and stop they can only be called from a
     * coroutine or from another suspend function.
     */
    suspend fun performPlay()
    suspend fun performStop()
    fun clickAd()
    fun processAdAction(action: AdAction)
    fun setAutoMode()
    fun updateVideoParams(width: Int, height: Int)
    /**
     * Takes the same StreamingConfig type that play uses.
     */
    fun continueWithNext(config: StreamingConfig)
    interface MediaListener {
        fun onStreamQualitiesReceived(qualities: List<StreamQuality>)
        fun onQualityChanged(quality: StreamQuality?)
        fun onSoundMute()
        fun onSoundUnmute()
        fun onEodReached()
        fun onTimeStampReceived(value: Long)
        fun onProgressChanged(position: Int, duration: Int)
        fun onAutoModeEnabled(isEnabled: Boolean)
    }

    fun hideCurtain()
    fun mute()
    fun unmute()
    fun stop()
    fun showCurtain()

    interface VodDurationListener {
        fun onVodDurationReceived(duration: Long)
    }

    fun showLoading()
    fun hideLoading()
    fun resume()
    fun play(config: StreamingConfig)
    /**
     * The config defaults to null, so pause() can be called with no arguments.
     */
    fun pause(config: StreamingConfig? = null)
    fun reset()
    fun skipAd()
    fun restart()
    fun destroy()
    fun release()

    interface StatisticsListener {
        fun onSelectedBitrateReceived(value: Int)
        fun onInstantBitrateReceived(value: Int)
        fun onRealBitrateReceived(value: Int)
        fun onSegmentStatisticsReceived(stat: SegmentStatisticsCode)
        fun onPlaylistStatisticsReceived(stat: PlaylistStatisticsCode)
        // Reports a request result as an integer code together with the URL it belongs to.
        fun onRequestStatisticsReceived(code: Int, url: String)
    }

    interface LoadingListener {
        fun onLoadingShown()
        fun onLoadingHidden()
    }

    interface AdListener {
        /**
         * Cue points arrive as one primitive LongArray rather than a list.
         */
        fun onCuePointsReceived(cuePoints: LongArray)
        fun onVastEventReceived(event: VastEvent, ad: Ad?)
    }

    interface PlayerEventListener {
        fun onVideoPrepared()
        fun onVideoStarted()
        fun onVideoPaused()
        fun onVideoStopped()
        fun onVideoFinished()
        /**
         * The message may be null, so only the code is guaranteed.
         */
        fun onPlayerError(code: Int, message: String?)
    }

}

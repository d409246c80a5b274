/*
 * Base view model that creates an ExoVideoPlayer through the injected factory and hands out
 * listener objects that turn player callbacks into shared state. Player lifecycle events post
 * VideoPlayerStatus values to _videoStatus. Media callbacks update streamQualitys and
 * timeStampInSeconds. Statistics callbacks copy converted codes and bitrates into
 * StatisticRepository. Subclasses pass optional lambdas to the listener builders for extra hooks,
 * which run after the shared state is updated.
 */
package com.zenrorio.feature.player

import androidx.lifecycle.MutableLiveData
import com.zenrorio.App
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.toGrpcPlaylistStateEnum
import com.zenrorio.feature.statistic.toGrpcSegmentStateEnum
import com.zenrorio.tools.extensions.logd
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.VideoPlayer
import java.util.Date
import java.util.concurrent.TimeUnit

open class PlayerViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val videoPlayerFactory: VideoPlayerFactory,
    private val statisticRepository: StatisticRepository
) :
    AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Starts at UNDEFINED. Every listener writes with postValue, so updates may come from any
     * thread, and only the latest pending value reaches observers before the main thread runs.
     */
    protected val _videoStatus = MutableLiveData(VideoPlayerStatus.UNDEFINED)

    /**
     * Empty until onStreamQualitiesReceived replaces it with a new array copied from the player's
     * list. It is replaced as a whole, never merged.
     */
    protected var streamQualitys = arrayOf<StreamQuality>()

    /**
     * Defaults to the current wall-clock time in whole seconds, truncated (12,345 ms becomes 12).
     * onTimeStampReceived then overwrites it with the player's value, stored as received.
     */
    protected var timeStampInSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time)

    /**
     * Each call returns a new player built with the application context and a fixed user agent
     * string.
     */
    fun createPlayer(): ExoVideoPlayer {
        return videoPlayerFactory.create(App.context, "ant/2.5.176/android")
    }

    /**
     * Each call returns a new listener. Playlist and segment codes are converted before storing,
     * and every callback overwrites the repository's previous value rather than accumulating.
     * Request statistics are only logged.
     */
    protected fun getPlayerStatisticListener() = object : VideoPlayer.StatisticsListener {
        override fun onPlaylistStatisticsReceived(stat: PlaylistStatisticsCode) {
            logd("onPlaylistStatisticsReceived arguments: [$stat]", TAG)
            statisticRepository.playlist = stat.toGrpcPlaylistStateEnum()
        }

        override fun onSegmentStatisticsReceived(stat: SegmentStatisticsCode) {
            logd("onSegmentStatisticsReceived arguments: [$stat]", TAG)
            statisticRepository.segment = stat.toGrpcSegmentStateEnum()
        }

        override fun onRequestStatisticsReceived(code: Int, url: String) {
            logd("onRequestStatisticsReceived arguments: [$code, $url]", TAG)
        }

        override fun onSelectedBitrateReceived(value: Int) {
            logd("onSelectedBitrateReceived arguments: [$value]", TAG)
            statisticRepository.selectedBitrate = value
        }

        override fun onRealBitrateReceived(value: Int) {
            logd("onRealBitrateReceived arguments: [$value]", TAG)
            statisticRepository.realBitrate = value
        }

        override fun onInstantBitrateReceived(value: Int) {
            logd("onInstantBitrateReceived arguments: [$value]", TAG)
            statisticRepository.instantBitrate = value
        }
    }

    /**
     * Progress changes go to the optional lambda. End of data posts EOD_REACHED. Quality lists and
     * timestamps are written into this view model's fields, which are shared by every listener
     * created here.
     */
    protected fun getPlayerMediaListener(
        onProgressChanged: ((position: Int, duration: Int) -> Unit)? = null,
        onQualityChanged: ((StreamQuality) -> Unit)? = null
    ) = object : VideoPlayer.MediaListener {
        override fun onProgressChanged(position: Int, duration: Int) {
            logd("onProgressChanged arguments: [position: $position, duration: $duration]", TAG)
            onProgressChanged?.invoke(position, duration)
        }

        override fun onEodReached() {
            logd("onEodReached", TAG)
            _videoStatus.postValue(VideoPlayerStatus.EOD_REACHED)
        }

        override fun onSoundMute() {
            logd("onSoundMute", TAG)
        }

        override fun onSoundUnmute() {
            logd("onSoundUnmute", TAG)
        }

        override fun onQualityChanged(quality: StreamQuality?) {
            logd("onQualityChanged arguments: [$quality]", TAG)
            // Null qualities are logged but not forwarded, so the lambda only ever receives a
            // non-null value.
            if (quality != null) onQualityChanged?.invoke(quality)
        }

        override fun onStreamQualitiesReceived(qualities: List<StreamQuality>) {
            logd("onStreamQualitiesReceived arguments: [$qualities]", TAG)
            streamQualitys = qualities.toTypedArray()
        }

        override fun onAutoModeEnabled(isEnabled: Boolean) {
            logd("onAutoModeEnabled arguments: [$isEnabled]", TAG)
        }

        override fun onTimeStampReceived(value: Long) {
            logd("onTimeStampReceived arguments: [$value]", TAG)
            timeStampInSeconds = value
        }
    }

    /**
     * Each lifecycle callback posts its matching status before running its optional lambda. Errors
     * post no status and only reach the onPlayerError lambda.
     */
    protected fun getPlayerListener(
        onPrepared: (() -> Unit)? = null,
        onVideoStarted: (() -> Unit)? = null,
        onVideoPaused: (() -> Unit)? = null,
        onVideoStopped: (() -> Unit)? = null,
        onVideoFinished: (() -> Unit)? = null,
        onPlayerError: ((Int, String?) -> Unit)? = null,
    ) = object : VideoPlayer.PlayerEventListener {
        override fun onVideoPrepared() {
            App.logger.d(TAG, "onVideoPrepared")
            _videoStatus.postValue(VideoPlayerStatus.PREPARED)
            onPrepared?.invoke()
        }

        override fun onVideoStarted() {
            App.logger.d(TAG, "onVideoStarted")
            _videoStatus.postValue(VideoPlayerStatus.STARTED)
            onVideoStarted?.invoke()
        }

        override fun onVideoPaused() {
            App.logger.d(TAG, "onVideoPaused")
            _videoStatus.postValue(VideoPlayerStatus.PAUSED)
            onVideoPaused?.invoke()
        }

        override fun onVideoStopped() {
            App.logger.d(TAG, "onVideoStopped")
            _videoStatus.postValue(VideoPlayerStatus.STOPPED)
            onVideoStopped?.invoke()
        }

        override fun onVideoFinished() {
            App.logger.d(TAG, "onVideoFinished")
            _videoStatus.postValue(VideoPlayerStatus.FINISHED)
            onVideoFinished?.invoke()
        }

        override fun onPlayerError(code: Int, message: String?) {
            logd("onDrmError: code: $code message: $message", TAG)
            onPlayerError?.invoke(code, message)
        }
    }

    companion object {
        const val TAG = "PlayerViewModel"
    }
}

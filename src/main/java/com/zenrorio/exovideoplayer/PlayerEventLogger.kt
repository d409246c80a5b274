/*
 * Translates ExoPlayer analytics events into the callbacks passed to the constructor, so player
 * state, video size, bitrate, load results and errors reach the caller as plain values. The
 * anonymous EventLogger subclass in internalLogger receives the events, and most overrides let the
 * superclass log them under TAG before forwarding. Two providers, isPlayWhenReady and
 * playbackState, are read at event time. Started or paused is reported only while the caller's
 * state is READY, or on the move into READY.
 */
package com.zenrorio.exovideoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.google.android.exoplayer2.video.VideoSize
import com.zenrorio.exovideoplayer.ExoVideoPlayerInternal.PlaybackState
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource
import java.io.IOException

/**
 * Keeps no mutable state of its own; playback state and play-when-ready come from the
 * playbackState and isPlayWhenReady providers, so the caller owns them.
 */
internal class PlayerEventLogger(
    private val trackSelector: MappingTrackSelector,
    private val onPlayWhenReadyChange: (isPlaying: Boolean) -> Unit,
    private val onPlaybackStateUpdate: (playbackState: PlaybackState) -> Unit,
    private val onVideoSizeChanged: (width: Int, height: Int) -> Unit,
    private val onBitrateReceived: (bitrate: Int) -> Unit,
    private val onAdError: (adGroupIndex: Int, adIndexInAdGroup: Int, e: IOException) -> Unit,
    private val onDataLoadError: (type: Int, e: IOException?) -> Unit,
    private val onDataLoading: () -> Unit,
    private val onDataReady: () -> Unit,
    private val onDataLoadIdle: (prevPlaybackState: PlaybackState) -> Unit,
    private val onLoadComplete: (url: String, dataType: Int) -> Unit,
    private val onVideoStarted: () -> Unit,
    private val onVideoPaused: (EventTime) -> Unit,
    private val displayLoadingFailedError: () -> Unit,
    private val updateStreamQualityList: () -> Unit,
    private val switchFollowingSource: () -> Unit,
    private val isReadyToSwitchFollowing: (reason: Int) -> Boolean,
    private val isPlayWhenReady: () -> Boolean,
    private val playbackState: () -> PlaybackState
) {

    /**
     * The EventLogger base takes trackSelector and TAG for its own logging, and the overrides
     * below add the forwarding on top of it.
     */
    val internalLogger = object : EventLogger(trackSelector, TAG) {

        override fun onPlayWhenReadyChanged(
            eventTime: EventTime,
            playWhenReady: Boolean,
            playbackSuppressionReason: Int
        ) {
            super.onPlayWhenReadyChanged(
                eventTime,
                playWhenReady,
                playbackSuppressionReason
            )

            // The raw flag is always forwarded. Started or paused follows only when the state is
            // already READY, because reaching READY later is handled in onPlaybackStateChanged.
            onPlayWhenReadyChange.invoke(playWhenReady)

            if (playbackState() == PlaybackState.STATE_READY) {
                updatePlayWhenReady(eventTime)
            }
        }

        override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
            super.onPlaybackStateChanged(eventTime, state)

            // Captured before onPlaybackStateUpdate runs, so onDataLoadIdle gets the state the
            // provider returned before this event, for example READY when playback reaches ENDED.
            val previousState = playbackState()
            val newState = PlaybackState.fromPlayerState(state)

            onPlaybackStateUpdate(newState)

            // Any other PlaybackState value falls to the else branch and only updates the state.
            when (newState) {
                PlaybackState.STATE_BUFFERING -> onDataLoading()
                PlaybackState.STATE_READY -> {
                    onDataReady()
                    updatePlayWhenReady(eventTime)
                }
                PlaybackState.STATE_ENDED, PlaybackState.STATE_IDLE -> onDataLoadIdle(previousState)
                else -> Unit
            }
        }

        override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
            super.onTimelineChanged(eventTime, reason)

            // A new timeline can change the available tracks, so the quality list is rebuilt on
            // every timeline change.
            updateStreamQualityList()
        }

        override fun onPositionDiscontinuity(
            eventTime: EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)

            // The caller decides from the discontinuity reason whether the following source should
            // take over.
            if (isReadyToSwitchFollowing(reason)) {
                switchFollowingSource.invoke()
            }
        }

        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
            super.onVideoSizeChanged(eventTime, videoSize)

            onVideoSizeChanged(videoSize.width, videoSize.height)
        }

        override fun onBandwidthEstimate(
            eventTime: EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long,
            bitrateEstimate: Long
        ) {
            // Estimates that come with a zero load time are dropped, and the Long estimate is
            // narrowed to Int for the callback.
            if (totalLoadTimeMs != 0)
                onBitrateReceived(bitrateEstimate.toInt())
        }

        override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
            super.onPlayerError(eventTime, error)

            // DRM session failures take priority: they show the loading error even during an ad
            // and skip the ad handling below.
            if (error.cause is DrmSession.DrmSessionException) {
                displayLoadingFailedError.invoke()

                return
            }

            // In an ad period the cause is wrapped in an IOException for onAdError. For content,
            // only video decoder failures show the loading error, and other errors are just logged
            // by the base class.
            if (eventTime.mediaPeriodId?.isAdMediaPeriod() == true) {
                onAdError(
                    eventTime.mediaPeriodId!!.adGroupIndex,
                    eventTime.mediaPeriodId!!.adIndexInAdGroup,
                    IOException(error.cause)
                )
            } else if (error.cause is MediaCodecVideoDecoderException) {
                displayLoadingFailedError.invoke()
            }
        }

        override fun onLoadError(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)

            // A load error in an ad period goes to onAdError unless it is a
            // GsAdsMediaSource.AdLoadException. Such exceptions, and every content error, go to
            // onDataLoadError with the media data type.
            val isAdError = eventTime.mediaPeriodId?.isAdMediaPeriod() == true

            if (error !is GsAdsMediaSource.AdLoadException && isAdError) {
                if (isAdError) {
                    onAdError(
                        eventTime.mediaPeriodId!!.adGroupIndex,
                        eventTime.mediaPeriodId!!.adIndexInAdGroup,
                        error
                    )
                }
            } else {
                onDataLoadError(mediaLoadData.dataType, error)
            }
        }

        override fun onLoadCompleted(
            eventTime: EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)

            // Passes the requested DataSpec URI and the data type for every completed load.
            val url = loadEventInfo.dataSpec.uri.toString()
            val dataType = mediaLoadData.dataType

            onLoadComplete(url, dataType)
        }
    }

    //
    // MARK: - Utils
    //

    private fun MediaSource.MediaPeriodId.isAdMediaPeriod(): Boolean {
        // A period counts as an ad only when both the ad group index and the index within the
        // group are set; content periods carry C.INDEX_UNSET in both.
        return adGroupIndex != C.INDEX_UNSET && adIndexInAdGroup != C.INDEX_UNSET
    }

    /**
     * Reads the isPlayWhenReady provider rather than the event's own flag, so both callers act on
     * the caller's current value.
     */
    private fun updatePlayWhenReady(time: EventTime) {
        if (isPlayWhenReady())
            onVideoStarted()
        else
            onVideoPaused(time)
    }

    companion object {
        private const val TAG = "PlayerEventLogger"
    }
}

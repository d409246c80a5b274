/*
 * Handles HLS timeline refreshes by following live playback through the playlist segments, or by
 * reporting the duration of finished streams. Each live refresh marks the stream live, reports the
 * window start in seconds and moves a remembered segment forward one step. Each step adds that
 * segment's length to the timeshift. When a non-live refresh arrives while the player is still
 * live, the remembered segment gives the seek offset into the archive playlist. Release clears the
 * remembered segment, so the next live refresh starts over.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist.Segment
import com.zenrorio.exovideoplayer.components.hls.GsHlsManifest
import com.zenrorio.exovideoplayer.components.hls.GsHlsMediaSource
import kotlin.math.max

class HlsSourceProcessor(
    private val onLiveStateUpdate: (Boolean) -> Unit,
    private val onTimeStampReceive: (Long) -> Unit,
    private val onTimeshiftUpdate: (Long) -> Unit,
    private val onPositionUpdate: (Long) -> Unit,
    private val onPositionSeek: (Long) -> Unit,
    private val onDurationUpdate: (Long) -> Unit,
    private val onVodDurationReceive: (Long) -> Unit,
    private val onProgressChange: () -> Unit,
    private val timeshiftPosition: () -> Long,
    private val isLive: () -> Boolean,
    private val isAd: () -> Boolean,
    private val duration: () -> Long?
) : AbstractSourceProcessor() {

    private var currentLiveSegment: Segment? = null

    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        // These casts expect the app's HLS source and manifest and a single-period timeline. Any
        // other type throws ClassCastException.
        val hlsMediaSource = source as GsHlsMediaSource
        val window = timeline.getWindow(timeline.windowCount - 1, Timeline.Window(), 0)
        val tl = timeline as SinglePeriodTimeline
        val hlsManifest = window.manifest as GsHlsManifest
        val segments = hlsManifest.mediaPlaylist.segments
        if (hlsMediaSource.isLive) {
            processLive(tl, segments)
        } else {
            processArchive(hlsManifest, segments)
        }
    }

    override fun release() {
        super.release()
        currentLiveSegment = null
    }

    private fun processLive(tl: SinglePeriodTimeline, segments: List<Segment>) {
        onLiveStateUpdate(true)
        if (!isAd()) {
            val startTime = tl.getWindow(tl.windowCount - 1, Timeline.Window()).windowStartTimeMs
            onTimeStampReceive(startTime / 1000)
            if (segments.isNotEmpty()) {
                // Without a known segment, start three segments behind the end of the playlist
                var startIdx = max(0, segments.size - 3)
                var shouldUpdate = currentLiveSegment == null

                if (!shouldUpdate) {
                    val fallbackIdx = startIdx
                    startIdx = -1
                    // The index after the remembered segment is the next one. For example, with 6
                    // segments and the remembered one at index 5, startIdx is 6, so nothing
                    // changes until the playlist grows.
                    for (i in segments.indices) {
                        if (segments[i].url == currentLiveSegment!!.url) {
                            startIdx = i + 1
                            break
                        }
                    }
                    shouldUpdate = startIdx < segments.size
                    // If the remembered segment has left the playlist, restart three from the end
                    // without adding timeshift.
                    if (startIdx == -1) {
                        startIdx = fallbackIdx
                    } else if (shouldUpdate) {
                        // The timeshift grows by the length, in ms, of the segment just passed.
                        onTimeshiftUpdate(timeshiftPosition() + C.usToMs(currentLiveSegment!!.durationUs))
                    }
                }

                if (shouldUpdate) {
                    currentLiveSegment = segments[startIdx]
                }
            }
        }
    }

    private fun processArchive(hlsManifest: GsHlsManifest, segments: List<Segment>) {
        if (isLive()) {
            switchToArchive(segments)
        }
        val currentDuration = duration()
        if (currentDuration == null || currentDuration == -1L) {
            // Microseconds are cut to whole seconds.
            val duration = hlsManifest.mediaPlaylist.durationUs / 1000000
            onDurationUpdate(duration)
            if (!isAd()) onVodDurationReceive(duration)
        }
    }

    private fun switchToArchive(segments: List<Segment>) {
        onLiveStateUpdate(false)
        if (segments.isNotEmpty() && currentLiveSegment != null) {
            var timeAfter = 0L
            var segmentsAfter = segments.size
            for (i in segments.indices) {
                if (segments[i].url == currentLiveSegment!!.url) {
                    segmentsAfter = i
                    break
                }
            }
            // If the remembered segment is gone, it is assumed to sit three segments from the end.
            if (segmentsAfter == segments.size) {
                segmentsAfter = max(0, segments.size - 3)
            }
            // The durations of the segments before the remembered one are summed in ms, then the
            // timeshift is added. For example, two 6 s segments plus 3000 ms give 15000 ms.
            if (segmentsAfter > 0) {
                for (i in 0 until segmentsAfter) {
                    val length = segments[i].durationUs
                    timeAfter += C.usToMs(length)
                }
            }
            timeAfter += timeshiftPosition()
            // The position is reported in seconds, while the seek receives milliseconds.
            onPositionUpdate(timeAfter / 1000)
            onPositionSeek(timeAfter)
        }
        // The progress change fires even when no live segment was known.
        onProgressChange()
    }
}

/*
 * Sets a missing duration from the DASH manifest of the timeline's last window, in whole seconds.
 * It also reports that duration as a VOD duration unless an ad is playing.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifest

class DashSourceProcessor(
    private val onDurationUpdate: (Long) -> Unit,
    private val onVodDurationReceive: (Long) -> Unit,
    private val isAd: () -> Boolean,
    private val duration: () -> Long?
) : AbstractSourceProcessor() {

    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        val manifest =
            timeline.getWindow(timeline.windowCount - 1, Timeline.Window(), 0).manifest
        (manifest as? DashManifest)?.let { dm ->
            val currentDuration = duration()
            // Both null and -1 mean unknown. Any other value leaves the manifest unused, so the
            // duration is set only once.
            if (currentDuration == null || currentDuration == -1L) {
                val duration = dm.durationMs / 1000
                onDurationUpdate(duration)
                if (!isAd()) onVodDurationReceive(duration)
            }
        }
    }
}

/*
 * Turns the ad groups of a single-period ad timeline into cue points in whole seconds. It reports
 * them only when they differ from the current ones, and skips the work while the duration is
 * unknown.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.SinglePeriodAdTimeline
import com.google.common.primitives.Longs

class AdsSourceProcessor(
    private val onCuePointsUpdate: (LongArray) -> Unit,
    private val currentCuePoints: () -> LongArray,
    private val duration: () -> Long?
) : AbstractSourceProcessor() {

    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        val duration = duration() ?: return

        if (timeline is SinglePeriodAdTimeline) {
            val period = Timeline.Period()
            timeline.getPeriod(0, period)
            val adGroupTimesUs: MutableList<Long> = ArrayList()
            val adGroupCount = period.adGroupCount

            for (adGroupIndex in 0 until adGroupCount) {
                val adGroupTimeUs = period.getAdGroupTimeUs(adGroupIndex)
                // Microseconds are cut to whole seconds before comparing with duration().
                // C.TIME_END_OF_SOURCE is negative, so a post-roll group passes this check and is
                // stored as -1.
                if (adGroupTimeUs / 1000000 <= duration) {
                    adGroupTimesUs += if (adGroupTimeUs == C.TIME_END_OF_SOURCE)
                        -1
                    else
                        C.usToMs(adGroupTimeUs) / 1000
                }
            }
            val adGroupTimes = Longs.toArray(adGroupTimesUs)

            // The comparison uses the array while a post-roll is still -1. Only the reported array
            // has that last entry replaced by the period duration in seconds.
            if (!currentCuePoints().contentEquals(adGroupTimes)) {
                if (adGroupTimes.isNotEmpty() && adGroupTimes[adGroupTimes.size - 1] == -1L) {
                    adGroupTimes[adGroupTimes.size - 1] = C.usToMs(period.durationUs) / 1000
                }
                onCuePointsUpdate(adGroupTimes)
            }
        }
    }
}

/*
 * Extends IMA's ad event listener with release, separate handlers for ad load and playback errors,
 * a per-group time offset from cue points, and a hook for when ad loading starts.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource

interface ExternalAdEventListener : AdEvent.AdEventListener {
    fun release()

    fun processAdErrorLoading(error: GsAdsMediaSource.AdLoadException)

    fun processAdErrorPlaying(error: GsAdsMediaSource.AdLoadException)

    fun getTimeOffset(cuePoints: List<Long>, adGroupIndex: Int): Long

    fun onAdLoadingInitialized()
}

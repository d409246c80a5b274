/*
 * Adapts IMA's VideoAdPlayer to a set of lambdas, so the owner supplies loading, playback,
 * release, progress and callback storage. Calls pass straight through, and only loadAd uses the ad
 * media argument.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

data class AdVideoPlayer(
    private val onLoadAd: (AdMediaInfo, AdPodInfo) -> Unit,
    private val onPlayAd: () -> Unit,
    private val onPauseAd: () -> Unit,
    private val onStopAd: () -> Unit,
    private val onRelease: () -> Unit,
    private val onAddCallbacks: () -> MutableList<VideoAdPlayerCallback>,
    private val onAdProgress: () -> VideoProgressUpdate
) : VideoAdPlayer {

    /**
     * Drops the request when either argument is null, so onLoadAd only sees non-null media and pod
     * info.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo?, adPodInfo: AdPodInfo?) {
        if (adMediaInfo != null && adPodInfo != null) {
            onLoadAd(adMediaInfo, adPodInfo)
        }
    }

    override fun playAd(adMediaInfo: AdMediaInfo?) = onPlayAd()

    override fun pauseAd(adMediaInfo: AdMediaInfo?) = onPauseAd()

    override fun stopAd(adMediaInfo: AdMediaInfo?) = onStopAd()

    override fun release() = onRelease()

    /**
     * Each call fetches the list from onAddCallbacks and changes it in place, so the owner must
     * return the same live list every time. Null callbacks are ignored.
     */
    override fun addCallback(callback: VideoAdPlayerCallback?) {
        if (callback != null) onAddCallbacks().add(callback)
    }

    override fun removeCallback(callback: VideoAdPlayerCallback?) {
        if (callback != null) onAddCallbacks().remove(callback)
    }

    override fun getAdProgress(): VideoProgressUpdate = onAdProgress()

    /**
     * Always reports a volume of 0.
     */
    override fun getVolume() = DEFAULT_VOLUME

    companion object {
        private const val DEFAULT_VOLUME = 0
    }
}

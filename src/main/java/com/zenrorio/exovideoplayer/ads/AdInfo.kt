package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo

data class AdInfo(
    val media: AdMediaInfo? = null,
    val pod: AdPodInfo,
    var isErrorOccurred: Boolean = false
) {

    /**
     * Two infos are the same ad when they sit at the same place in the same pod, whatever media
     * and error state each one holds; ExoAdsLoader matches the playing and loaded ads this way.
     */
    override fun equals(other: Any?): Boolean =
        other is AdInfo && other.pod.podIndex == pod.podIndex && other.pod.adPosition == pod.adPosition

    override fun hashCode(): Int = 31 * pod.podIndex + pod.adPosition

    fun getIndices(adGroupCount: Int, hasPreRoll: Boolean): Pair<Int, Int> {
        // adPosition is 1-based, so the first ad gets index 0.
        val adIndexInGroup = pod.adPosition - 1
        var adGroupIndex = pod.podIndex
        if (adGroupIndex == -1) {
            adGroupIndex = adGroupCount - 1 //pod index for post roll is -1
        } else if (!hasPreRoll) {
            // With no pre-roll, pod indices run one ahead of group indices, e.g. pod 1 becomes
            // group 0.
            adGroupIndex--
        }
        return Pair(adGroupIndex, adIndexInGroup)
    }

    val isPostRoll: Boolean
        get() = pod.podIndex == -1

    val isLast: Boolean
        get() = pod.totalAds == pod.adPosition
}

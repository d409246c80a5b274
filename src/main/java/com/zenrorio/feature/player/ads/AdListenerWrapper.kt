/*
 * Turns the video player's ad callbacks into statistics reports and UI callbacks. Each VAST event
 * that carries an ad is first sent to AdsStatisticsManager and then dispatched by type. LOADED
 * reports the 1-based position in the group and marks the group as started. COMPLETE, SKIP and
 * ERROR end the group only on its last ad, and only if a LOADED was seen. Cue points are passed on
 * unchanged as ad markers.
 */
package com.zenrorio.feature.player.ads

import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.core.VideoPlayer

class AdListenerWrapper(
    private val adsStatisticsManager: AdsStatisticsManager,
    private val contentId: () -> String?,
    private val adsPlaceName: AdsPlaceName,
    private val adsPlaceType: AdsPlaceType,
    private val logger: () -> Logger,
    private val onAdNext: (index: Int, count: Int, duration: Long, skipOffset: Long, clickUrl: String?, clickTrackingUrl: String?) -> Unit,
    private val onAdComplete: () -> Unit,
    private val onAdMarkersReceive: (List<Long>) -> Unit,
    private val onContentResumedAfterAds: () -> Unit,
    private val onAdCanBeSkiped: () -> Unit,
) : VideoPlayer.AdListener {

    private var adIndexCrutch: Int? = null
    private var adCountCrutch: Int? = null
    /**
     * Set on LOADED and cleared when the group ends. It decides whether the end of a group calls
     * onAdComplete or only logs a failed start.
     */
    private var isAdInitialized = false

    override fun onVastEventReceived(event: VastEvent, ad: Ad?) {
        logger().d(TAG, "onVastEventReceived! event:$event; ad:$ad;")
        // Statistics go out before any UI callback for every event with a non-null ad. This
        // includes events that the when below ignores.
        if (ad != null) adsStatisticsManager.sendVastEvent(event, ad, adsPlaceName, adsPlaceType, contentId())
        when (event) {
            VastEvent.LOADED -> {
                if (ad != null) {
                    // ad.index is zero-based and count is not. For example, the first of three ads
                    // is reported as 1 of 3.
                    adIndexCrutch = ad.index + 1
                    adCountCrutch = ad.count
                    isAdInitialized = true
                    onAdNext(ad.index + 1, ad.count, ad.duration, ad.skipOffset, ad.clickUrl, ad.clickTrackingUrl)
                    // A skip offset of zero makes the ad skippable at once, without waiting for
                    // SKIPPABLE_STATE_CHANGED.
                    if (ad.skipOffset == 0L) {
                        onAdCanBeSkiped()
                    }
                }
            }
            VastEvent.SKIPPABLE_STATE_CHANGED -> {
                onAdCanBeSkiped()
            }
            VastEvent.CONTENT_RESUMED_AFTER_AD -> {
                onContentResumedAfterAds()
            }
            VastEvent.COMPLETE,
            VastEvent.SKIP,
            VastEvent.ERROR -> {
                // Only the last ad closes the group. With count 3, index 2 gives 3 >= 3, while
                // indexes 0 and 1 are ignored. A null ad never closes it.
                if (ad != null && ad.index + 1 >= ad.count) {
                    if (isAdInitialized) {
                        logger().d(TAG, "onAdGroupCompleted!")
                        onAdComplete()
                        // Reset so that the next ad group needs its own LOADED before it can
                        // complete.
                        adIndexCrutch = null
                        adCountCrutch = null
                        isAdInitialized = false
                    } else {
                        logger().d(TAG, "Ads start failed!")
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onCuePointsReceived(cuePoints: LongArray) {
        logger().d(TAG, "onCuePointsReceived! cuePoints:${cuePoints.size} ${cuePoints.joinToString()}")
        // asList wraps the array as a List view rather than copying its elements.
        onAdMarkersReceive(cuePoints.asList())
    }

    companion object {
        private const val TAG = "PlayerAd INJECTOR"
    }
}

/*
 * Turns VAST playback events from the video player into advertisement statistics and hands them to
 * StatisticSender. sendVastEvent drops the event when there is no content id or when the event has
 * no statistic name. Otherwise it builds a VastCommon record from the ad and its placement,
 * converts it with toMap and sends it as a StatisticGroupAdvertisement.VastEvent. The two private
 * extensions supply the action name and the parameters.
 */
package com.zenrorio.feature.statistic.ads

import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.advertisement.StatisticGroupAdvertisement
import com.zenrorio.feature.statistic.pages.advertisement.VastCommon
import com.zenrorio.feature.statistic.pages.advertisement.toMap
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent

class AdsStatisticsManagerImpl(
        private val statisticSender: StatisticSender,
) : AdsStatisticsManager {

    override fun sendVastEvent(
            vastEvent: VastEvent,
            ad: Ad,
            adPlaceName: AdsPlaceName,
            adPlaceType: AdsPlaceType,
            contentId: String?
    ) {
        // Events without a content id are dropped without sending anything.
        contentId ?: return
        // Events missing from the name mapping give null here and are not reported.
        val eventStatTYpe = vastEvent.toStatName() ?: return
        val data = vastEvent.toStatItem(
                ad = ad,
                adPlaceName = adPlaceName,
                adPlaceType = adPlaceType,
                contentId = contentId)
                .toMap()

        statisticSender.sendStatistic(
                StatisticGroupAdvertisement.VastEvent(
                        action = eventStatTYpe,
                        params = data
                )
        )
    }

    /**
     * CLICKTRACKING and LOADING_INITIALIZED get names that differ from the event names, and any
     * other unlisted value returns null so that sendVastEvent skips it.
     */
    private fun VastEvent.toStatName(): String? =
            when (this) {
                VastEvent.LOADED -> "VastDataLoaded"
                VastEvent.CREATIVEVIEW -> "VastCreativeView"
                VastEvent.START -> "VastStart"
                VastEvent.FIRSTQUARTILE -> "VastFirstQuartile"
                VastEvent.MIDPOINT -> "VastMidpoint"
                VastEvent.THIRDQUARTILE -> "VastThirdQuartile"
                VastEvent.COMPLETE -> "VastComplete"
                VastEvent.SKIP -> "VastSkip"
                VastEvent.MUTE -> "VastMute"
                VastEvent.PAUSE -> "VastPause"
                VastEvent.RESUME -> "VastResume"
                VastEvent.ERROR -> "VastError"
                VastEvent.IMPRESSION -> "VastImpression"
                VastEvent.CLICKTRACKING -> "VastClicked"
                VastEvent.LOADING_INITIALIZED -> "DataLoadInitiated"
                else -> null
            }

    /**
     * Copies the ad identifiers and placement into VastCommon and turns the index into a one-based
     * sequence: index 0 becomes 1, index 2 becomes 3, and -1 stays -1.
     */
    private fun VastEvent.toStatItem(
            ad: Ad,
            adPlaceName: AdsPlaceName,
            adPlaceType: AdsPlaceType,
            contentId: String
    ): VastCommon =
            VastCommon(
                    campaignId = ad.adId,
                    bannerId = ad.creativeId,
                    contentId = contentId,
                    // Index is zero-based; -1 means no position
                    sequence = (ad.index != -1).then(ad.index + 1, -1),
                    errorCode = if (this == VastEvent.ERROR) ad.errorCode else null,
                    placeName = adPlaceName,
                    placeType = adPlaceType,
                    position = ad.timeOffset
            )
}

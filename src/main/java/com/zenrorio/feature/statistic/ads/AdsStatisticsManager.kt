/*
 * A single call reports each VAST event together with its ad, the ad place's name and type, and
 * the nullable id of the content.
 */
package com.zenrorio.feature.statistic.ads

import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent

/**
 * Reports ad playback (VAST) events to statistics.
 */
interface AdsStatisticsManager {
    fun sendVastEvent(
        vastEvent: VastEvent,
        ad: Ad,
        adPlaceName: AdsPlaceName,
        adPlaceType: AdsPlaceType,
        contentId: String?
    )
}

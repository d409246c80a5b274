package com.zenrorio.feature.statistic.pages.advertisement

import com.zenrorio.proto.AdsPlaceName
import com.zenrorio.proto.AdsPlaceType

/**
 * Holds a VAST ad's identifiers, sequence, error code and placement; placement defaults to cinema
 * banner, sequence to 0 and error code to null.
 */
data class VastCommon(
    val campaignId: String?,
    val bannerId: String?,
    val contentId: String,
    val sequence: Int = 0,
    val errorCode: Int? = null,
    val placeName: AdsPlaceName = AdsPlaceName.CINEMA_BANNER,
    val placeType: AdsPlaceType = AdsPlaceType.TYPE_CINEMA_BANNER,
    val position: Long
)

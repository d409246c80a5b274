package com.zenrorio.showcase.recommendations.model

import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Attributes of one personal recommendation as the server sends them.
 */
interface PersonalRecommendationsAttributes {
    val itemType: ItemType
    val vodType: VodType?
    val name: String
    val posterUrl: String?
    val verticalPosterUrl: String?
    val monetizationLabel: MonetizationLabel
    val position: Int
}

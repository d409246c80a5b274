package com.zenrorio.vod.model

import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * What a VOD card shows and needs to open its content card: metadataId and vodType pick the page.
 */
interface BaseVodData {
    val posterUrl: String?
    val verticalPosterUrl: String?
    val name: String?
    val monetizationLabel: MonetizationLabel?
    val vodType: VodType?
    val metadataId: String?
    val position: Int
}

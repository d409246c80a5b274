package com.zenrorio.vod.model

import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * What a VOD card shows and needs to open its content card: metadataId and vodType pick the page.
 * An IpVod, so that the VOD card presenters bind it.
 */
interface BaseVodData : IpVod {
    override val posterUrl: String?
    val verticalPosterUrl: String?
    override val name: String?
    override val monetizationLabel: MonetizationLabel?
    override val vodType: VodType?
    override val metadataId: String?
    override val position: Int
}

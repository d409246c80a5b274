package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Name, vod type, monetization label and either poster URL may be null.
 */
interface AttrVodItem {
    val name: String?
    val position: Int
    val itemType: VodItemType
    val vodType: VodType?
    val posterUrl: String?
    val verticalPosterUrl: String?
    val monetizationLabel: MonetizationLabel?
}

/*
 * Exposes an item's VodType, metadata id, MonetizationLabel, poster URL, name and position; every
 * property except position may be null.
 */
package com.zenrorio.showcase.recommendations

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface IpVod {
    val vodType: VodType?
    val metadataId: String?
    val monetizationLabel: MonetizationLabel?
    val posterUrl: String?
    val name: String?
    val position: Int
}

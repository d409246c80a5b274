/*
 * Read-only attributes of one search result. Every field except isCuOnly is nullable, so callers
 * must supply their own defaults for missing values.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * The attributes of one search result; times are the raw ISO strings.
 */
interface AttrSearchItem {
    /**
     * Nullable, so a result may arrive without an item type.
     */
    val itemType: SearchResultFeedType?
    val name: String?
    val year: String?
    val startTimeString: String?
    val endTimeString: String?
    val position: String?
    val groupUrl: String?
    val posterUrl: String?
    val verticalPosterUrl: String?
    val vodType: VodType?
    val expireTimeString: String?
    val monetizationLabel: MonetizationLabel?
    val isCuOnly: Boolean
}

/*
 * Models a feed row as a sealed hierarchy whose base holds the id, name, position and item count.
 * Vod adds the feed type and an optional list of items.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.vod.model.VodItem

sealed class FeedLine private constructor(
    open val id: String,
    open val name: String,
    open val position: Int,
    open val vodItemCount: Int,
) {
    data class Vod(
        override val id: String,
        override val name: String,
        val feedType: FeedType,
        override val position: Int,
        override val vodItemCount: Int,
        val vodItems: List<VodItem>?,
    ) : FeedLine(id, name, position, vodItemCount)
}

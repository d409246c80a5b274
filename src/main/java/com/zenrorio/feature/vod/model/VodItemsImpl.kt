/*
 * Concrete VodItems holding one page of VOD items, its pagination metadata and an optional map of
 * links.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import java.util.HashMap

data class VodItemsImpl(
        override val links: HashMap<String, String>?,
        override val pagination: PaginationImpl,
        override val vodItems: List<VodItem>
) : VodItems

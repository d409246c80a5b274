package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.Pagination

/**
 * One page of the content of a collection.
 */
interface VodCollectionContentItems {
    val links: HashMap<String, String>?
    val pagination: Pagination
    val items: List<BaseVodData>
}

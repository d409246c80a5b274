package com.zenrorio.vod.model

/**
 * A VOD feed item: either a metadata item or a collection (itemType), collectionId set for the
 * latter.
 */
interface VodItem : BaseVodData {
    val itemType: VodItemType?
    val collectionId: String?
}

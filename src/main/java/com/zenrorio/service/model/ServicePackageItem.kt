package com.zenrorio.service.model

/**
 * One item of a service package feed: a channel or a VOD metadata item.
 */
interface ServicePackageItem {
    val itemType: ItemType
    val name: String
    val posterUrl: String?
    val position: Int
    val servicePackageFeedId: String
}

package com.zenrorio.service.model

/**
 * A channel item of a feed; channelId is null when the item has no channel link.
 */
interface Channel : ServicePackageItem {
    val channelId: String?
}

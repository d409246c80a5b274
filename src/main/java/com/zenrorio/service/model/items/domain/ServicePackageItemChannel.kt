/*
 * Represents a channel entry in a service package feed as a read-only value implementing Channel.
 */
package com.zenrorio.service.model.items.domain

import com.zenrorio.service.model.Channel
import com.zenrorio.service.model.ItemType

/**
 * channelId and posterUrl may be null, and data class equality compares all six fields, position
 * included.
 */
data class ServicePackageItemChannel(
        override val itemType: ItemType,
        override val name: String,
        override val posterUrl: String?,
        override val position: Int,
        override val servicePackageFeedId: String,
        override val channelId: String?
) : Channel

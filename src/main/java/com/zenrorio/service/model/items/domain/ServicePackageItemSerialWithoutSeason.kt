/*
 * Represents a series entry without a season in a service package feed, implementing
 * Metadata.SerialWithoutSeason.
 */
package com.zenrorio.service.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

/**
 * Its fields match ServicePackageItemMovie one for one, so the two are told apart by class or
 * itemType.
 */
data class ServicePackageItemSerialWithoutSeason(
        override val itemType: ItemType,
        override val name: String,
        override val posterUrl: String?,
        override val position: Int,
        override val servicePackageFeedId: String,
        override val vodMetadataId: String?
) : Metadata.SerialWithoutSeason

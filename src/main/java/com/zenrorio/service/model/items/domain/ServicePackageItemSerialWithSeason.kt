/*
 * Represents a series entry tied to a season in a service package feed, implementing
 * Metadata.SerialWithSeason.
 */
package com.zenrorio.service.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

/**
 * Adds seasonNumber and seasonId to the seasonless variant's fields, and both are nullable, so the
 * season reference itself may be absent.
 */
data class ServicePackageItemSerialWithSeason(
        override val itemType: ItemType,
        override val name: String,
        override val posterUrl: String?,
        override val position: Int,
        override val seasonNumber: Int?,
        override val servicePackageFeedId: String,
        override val vodMetadataId: String?,
        override val seasonId: String?
) : Metadata.SerialWithSeason

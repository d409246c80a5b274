/*
 * Represents a movie entry in a service package feed as a read-only value implementing
 * Metadata.Movie.
 */
package com.zenrorio.service.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

/**
 * Data class equality covers every field, so two otherwise identical movies at different positions
 * are not equal.
 */
data class ServicePackageItemMovie(
        override val itemType: ItemType,
        override val name: String,
        override val posterUrl: String?,
        override val position: Int,
        override val servicePackageFeedId: String,
        override val vodMetadataId: String?
) : Metadata.Movie

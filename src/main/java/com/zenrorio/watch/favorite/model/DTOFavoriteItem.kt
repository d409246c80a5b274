/*
 * Presents a serialized favorite entry as FavoriteItem and BaseVodData by forwarding most
 * properties to attributes, and the metadata id to relationships; each getter re-reads these on
 * every access.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOFavoriteItem(
    override val type: String,
    val attributes: AttrFavoriteItems,
    val relationships: RelationFavoriteItem
) : SerialData(),
    FavoriteItem, BaseVodData {

    // Prefers the vertical poster, falling back to the regular one
    override val posterUrl: String?
        get() = attributes.verticalPosterUrl ?: attributes.posterUrl

    /**
     * Reads the id of the linked vod metadata record through the relationship rather than from
     * attributes.
     */
    override val metadataId: String
        get() = relationships.vodMetadata.data.id

    override val addedToFavorites: String
        get() = attributes.addedToFavorites

    override val duration: String?
        get() = attributes.duration

    override val endYear: Int?
        get() = attributes.endYear

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

    override val name: String
        get() = attributes.name

    /**
     * Always zero, whatever the payload contains.
     */
    override val position: Int
        get() = 0

    /**
     * Returns the raw vertical poster with no fallback, so it can be null while posterUrl is not.
     */
    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl

    override val vodType: VodType
        get() = attributes.vodType

    override val year: Int
        get() = attributes.year

}

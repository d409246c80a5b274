/*
 * Serializable DTO for one VOD collection item that adapts its nested attributes and relationships
 * to BaseVodData. Each override is a getter computed on access rather than a stored field.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrCollectionContentItem
import com.zenrorio.vod.model.relation.RelationVodCollection
import com.zenrorio.vod.monetization.MonetizationLabel

import kotlinx.serialization.Serializable

@Serializable
data class DTOVodCollectionItem(
    override val id: String,
    override val type: String,
    val attributes: AttrCollectionContentItem,
    val relationships: RelationVodCollection,
    override val position: Int = -1,
) : SerialData(), BaseVodData {

    /**
     * Returns the vertical poster, so it always equals verticalPosterUrl.
     */
    override val posterUrl: String?
        get() = attributes.verticalPosterUrl

    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl

    override val name: String
        get() = attributes.name

    override val vodType: VodType
        get() = attributes.vodType

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

    /**
     * Reads the id through relationships.vodMetadata.data, so that relation must be present.
     */
    override val metadataId: String
        get() = relationships.vodMetadata.data.id

}

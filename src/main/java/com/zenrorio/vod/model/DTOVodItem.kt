/*
 * Holds a serializable video-on-demand item that keeps its raw attributes and relationships
 * objects and exposes flattened item properties through getters that read from them on each
 * access. The linked metadata and collection ids come from nested relationship data and are null
 * when any link along that path is null.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodItem
import com.zenrorio.vod.model.attributes.AttrVodItemImpl
import com.zenrorio.vod.model.relation.RelationVodItem
import kotlinx.serialization.Serializable

@Serializable
data class DTOVodItem(
    override val id: String,
    override val type: String,
    val attributes: AttrVodItemImpl,
    val relationships: RelationVodItem
) : SerialData(), AttrVodItem, VodItem {
    /**
     * Prefers the vertical poster and falls back to posterUrl only when it is null; for example, a
     * vertical value of "v.jpg" and a poster of "p.jpg" give "v.jpg".
     */
    override val posterUrl: String? get() = attributes.verticalPosterUrl ?: attributes.posterUrl
    override val vodType: VodType? get() = attributes.vodType
    override val metadataId: String? get() = relationships.vodMetaData?.data?.id
    override val collectionId: String? get() = relationships.vodCollection?.data?.id
    override val itemType: VodItemType get() = attributes.itemType
    override val monetizationLabel get() = attributes.monetizationLabel
    override val name: String? get() = attributes.name
    override val position get() = attributes.position
    override val verticalPosterUrl: String? get() = attributes.verticalPosterUrl
}

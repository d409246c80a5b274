/*
 * Concrete video-on-demand item, built field by field or copied from any VodItem with nulls
 * normalized.
 */
package com.zenrorio.vod.model

import com.zenrorio.vod.monetization.MonetizationLabel

data class VodItemImpl(
    override val name: String,
    override val vodType: VodType? = null,
    override val verticalPosterUrl: String?,
    override val monetizationLabel: MonetizationLabel?,
    override val metadataId: String?,
    override val position: Int = -1,
    override val itemType: VodItemType?,
    override val collectionId: String?,
) : VodItem {

    /**
     * A null vertical poster yields an empty posterUrl, so this property never holds null.
     */
    override val posterUrl: String = verticalPosterUrl.orEmpty()

    /**
     * A null source name becomes an empty string; posterUrl is derived again from
     * verticalPosterUrl rather than copied.
     */
    constructor(vodItem: VodItem) : this(
        name = vodItem.name.orEmpty(),
        vodType = vodItem.vodType,
        verticalPosterUrl = vodItem.verticalPosterUrl,
        monetizationLabel = vodItem.monetizationLabel,
        metadataId = vodItem.metadataId,
        position = vodItem.position,
        itemType = vodItem.itemType,
        collectionId = vodItem.collectionId
    )
}

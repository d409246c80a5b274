/*
 * Copies a VOD collection item DTO field by field into a collection content item, with no defaults
 * or checks.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.collection.VodCollectionContentItemImpl

class DtoVodCollectionItemToCollectionItemImpl : DtoVodCollectionItemToCollectionContentItem {
    override fun map(value: DTOVodCollectionItem): VodCollectionContentItemImpl =
        VodCollectionContentItemImpl(
            posterUrl = value.posterUrl,
            name = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType,
            metadataId = value.metadataId,
            verticalPosterUrl = value.verticalPosterUrl
        )
}

/*
 * Turns a VOD item DTO into a collection recommendation only when it is a collection that has a
 * collection id, and maps any other item to null.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItemType

class DtoVodItemToCollectionImpl : DtoVodItemToCollection {
    override fun map(value: DTOVodItem): RecommendationImpl.VodCollection? =
        when {
            value.itemType == VodItemType.COLLECTION && value.collectionId.isNullOrEmpty().not() -> {
                RecommendationImpl.VodCollection(
                    posterUrl = value.posterUrl,
                    name = value.name,
                    position = value.position,
                    collectionId = requireNotNull(value.collectionId)
                )
            }

            else -> null
        }
}

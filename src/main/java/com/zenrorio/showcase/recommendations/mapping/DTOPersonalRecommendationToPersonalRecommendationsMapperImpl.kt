/*
 * Converts the API envelope into pagination data: null entries are dropped, each remaining DTO
 * becomes a PersonalRecommendations item, and the pagination is taken from the envelope's meta
 * when it is present.
 */
package com.zenrorio.showcase.recommendations.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

class DTOPersonalRecommendationToPersonalRecommendationsMapperImpl : DTOPersonalRecommendationToPersonalRecommendationsMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOPersonalRecommendations>): PaginationData<RecommendationImpl.PersonalRecommendations> {
        val data = value.data.mapNotNull { recommendation ->
            recommendation?.let {
                RecommendationImpl.PersonalRecommendations(
                    it.position, it.verticalPosterUrl ?: "", name = it.name, metadataId = it.relationships.vodMetadata.data.id,
                    monetizationLabel = it.monetizationLabel, vodType = it.vodType
                )
            }
        }
        return PaginationDataImpl(
            pagination = (value.meta as? MetaPagination)?.pagination as GridPagination?,
            data = data
        )
    }
}

/*
 * Turns every non-null feed in a received array into a recommendation feed line, keeping input
 * order. The included objects are split into recommendations and feed types, and pagination is
 * read from the response meta; all three are shared by every feed line. A feed becomes Typed when
 * its type relationship id matches an included feed type that has a code, and NotTyped otherwise.
 * Both variants carry the same items, self link and pagination. Items are resolved by matching
 * relationship ids against the included recommendations and converting each match through the
 * injected mapper.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.model.DTOFeedType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.relation.RecommendationRelationShipData
import com.zenrorio.common.serialization.Item

class ArrayItemToRecommendationShowCasesMapperImpl(
    private val toRecommendation: DTORecommendationsToRecommendation,
) : ArrayItemToRecommendationShowCasesMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOFeeds>): List<ShowCase.FeedLine.Recommendation> {
        return value.data.filterNotNull().map { singleBanner ->
            val included = value.included?.filterIsInstance<DTORecommendations>()
            val feedTypes = value.included?.filterIsInstance<DTOFeedType>()
            // This is null when meta is not a MetaPagination, and the same pagination object goes
            // to every line rather than one per feed.
            val pagination = (value.meta as? MetaPagination)?.pagination
            mapFeedToBanner(singleBanner, included, feedTypes, pagination)
        }
    }

    private fun mapFeedToBanner(
        feeds: DTOFeeds,
        included: List<DTORecommendations>?,
        feedTypes: List<DTOFeedType>?,
        pagination: PaginationImpl?
    ): ShowCase.FeedLine.Recommendation {
        // Falls back to NotTyped when feedTypes is null, no type id matches or the matching type
        // has no code: a feed with type id 7 and included types 3 and 5 becomes NotTyped.
        return feedTypes?.find {
            it.id == feeds.relationships?.type?.data?.id
        }?.attributes?.code?.let { typeCode ->
            ShowCase.FeedLine.Recommendation.Typed(
                id = feeds.id,
                name = feeds.attributes.name,
                position = feeds.attributes.position,
                feedType = typeCode,
                items = included?.let { getRecommendations(
                    feeds.relationships?.recommendations,
                    it
                ) } ?: emptyList(),
                paginationUrl = feeds.links?.self,
                pagination = pagination
            )
        } ?: ShowCase.FeedLine.Recommendation.NotTyped(
            id = feeds.id,
                name = feeds.attributes.name,
                position = feeds.attributes.position,
                items = included?.let { getRecommendations(
                    feeds.relationships?.recommendations,
                    it
                ) } ?: emptyList(),
                paginationUrl = feeds.links?.self,
                pagination = pagination
        )
    }

    private fun getRecommendations(
        relationShipData: RecommendationRelationShipData?,
        included: List<DTORecommendations>
    ) = relationShipData?.data?.let { relationShip ->
        getRecommendations(
            relationShip,
            included
        )
    }

    private fun getRecommendations(
        relationShip: Collection<RelationShip>,
        included: List<DTORecommendations>
    ) =
        relationShip.map { relationShipValue ->
            included.filter { recommendation ->
                recommendation.id == relationShipValue.id
            }.mapNotNull { recommendations ->
                toRecommendation.invoke(
                    DTORecommendationsToRecommendation.Param.Other(
                        recommendations
                    )
                )
            }
        }.flatten()
}

/*
 * Builds one banner group from a received feeds array by resolving each feed's recommendation
 * references against the included recommendation objects. Every non-null feed is mapped, but only
 * the first result is returned, so null comes back when data holds no non-null feeds. Lookup runs
 * through two getRecommendations overloads: the first unwraps the nullable relationship data, and
 * the second matches ids and hands each match to the injected DTORecommendationsToRecommendation.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.relation.RecommendationRelationShipData

class ArrayItemToBannerMapperImpl(
    private val dtoRecommendationstoRecommendation: DTORecommendationsToRecommendation,
): ArrayItemToBannerMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOFeeds>): ShowCase.Banners? {
        return value.data.filterNotNull().map { singleBanner ->
            val included = value.included?.filterIsInstance<DTORecommendations>() ?: listOf()
            mapFeedToBanner(singleBanner, included)
        }.firstOrNull()
    }

    private fun mapFeedToBanner(
        feeds: DTOFeeds,
        included: List<DTORecommendations>
    ): ShowCase.Banners {
        val feedRelationship = feeds.relationships
        return ShowCase.Banners(
            id = feeds.id,
            name = feeds.attributes.name,
            position = feeds.attributes.position,
            items = getRecommendations(feedRelationship?.recommendations, included)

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

    /**
     * Output follows relationship order, and every included entry with a matching id counts:
     * references [a, b] against included [b, a, a] give items for a, a, b, and entries the
     * converter maps to null are dropped.
     */
    private fun getRecommendations(
        relationShip: Collection<RelationShip>,
        included: List<DTORecommendations>
    ) =
        relationShip.map { relationShipValue ->
            included.filter { recommendation ->
                recommendation.id == relationShipValue.id
            }.mapNotNull { recommendations ->
                dtoRecommendationstoRecommendation.invoke(
                    DTORecommendationsToRecommendation.Param.Other(
                        recommendations
                    )
                )
            }
        }.flatten()
}

/*
 * Serializes a feed's item relationship, typed for recommendations, under the key vod-items.
 */
package com.zenrorio.vod.model.relation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodFeed(
    @SerialName("vod-items")
    val vodItems: RecommendationRelationShipData
)

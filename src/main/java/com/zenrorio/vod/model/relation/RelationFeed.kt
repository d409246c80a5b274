/*
 * Feed relations; both fields default to null, so either key may be missing when decoding.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationFeed(
    val recommendations: RecommendationRelationShipData? = null,
    val type: RelationShipData? = null
)

/*
 * Recommendation relationships with optional count metadata.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

/**
 * Both keys are required when decoding, though meta may be null.
 */
@Serializable
data class RecommendationRelationShipData(
    val meta: MetaCountMessage?,
    val data: List<RelationShip>
)

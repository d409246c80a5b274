/*
 * Serializable recommendation record holding an id, a type, the common attributes, and optional
 * type-specific attributes and relationships.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrRecommendations
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations
import kotlinx.serialization.Serializable

/**
 * DTORecommendationsSerializer handles decoding and fills the two nullable fields only for the
 * recommendation types it maps.
 */
@Serializable(with = DTORecommendationsSerializer::class)
class DTORecommendations constructor(
    override val id: String,
    override val type: String,
    val attributes: AttrRecommendations,
    val typeRecommendations: AttrTypeRecommendations?,
    val relationships: RelationRecommendations?
) : SerialData()

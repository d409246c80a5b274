/*
 * Maps a recommendation's relationships block, decoding its vod-metadata key as RelationShipData;
 * decoding fails without that key.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonalRecommendationsRelationships(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData,
)

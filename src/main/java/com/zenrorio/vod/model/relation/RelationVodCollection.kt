/*
 * Pairs a metadata relationship with a collection relationship as one serializable object.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodCollection(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData,
    @SerialName("vod-collection")
    val vodCollection: RelationShipData
)

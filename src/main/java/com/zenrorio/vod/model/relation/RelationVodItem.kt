package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A vod item points at its metadata or, for a collection item, at its collection; either key may
 * be absent.
 */
@Serializable
data class RelationVodItem(
    @SerialName("vod-metadata")
    val vodMetaData: RelationShipData? = null,
    @SerialName("vod-collection")
    val vodCollection: RelationShipData? = null,
)

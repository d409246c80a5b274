/*
 * Serializable pair of optional relationship links, each null when absent; the metadata link uses
 * the key vod-metadata.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodItemMetadata(
    val show: RelationShipData? = null,
    @SerialName("vod-metadata")
    val vodMetaData: RelationShipData? = null,
)

/*
 * Serialized relationship links of a watch-history entry; the "vod-metadata" link is required,
 * while serial and season default to null when absent.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationWatchHistoryItem(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData,
    val serial : RelationShipData? = null,
    val season : RelationShipData? = null
)

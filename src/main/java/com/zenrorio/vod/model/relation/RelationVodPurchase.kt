/*
 * Serializable pair of relationships: a required metadata link, read from the key vod-metadata
 * rather than the property name, and a season link that defaults to null when absent.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodPurchase(
    @SerialName("vod-metadata")
    val metaData: RelationShipData,
    val season: RelationShipData? = null
)

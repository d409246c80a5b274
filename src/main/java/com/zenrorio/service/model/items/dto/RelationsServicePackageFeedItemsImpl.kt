/*
 * Holds the relationship links of a service package feed item under their JSON names. Only the
 * service package feed link is required; the metadata, channel and season links default to null
 * when absent.
 */
package com.zenrorio.service.model.items.dto

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationsServicePackageFeedItemsImpl(
    @SerialName("vod-metadata") val metadata: RelationShipData? = null,
    val channel: RelationShipData? = null,
    val season: RelationShipData? = null,
    @SerialName("service-package-feed") val servicePackageFeed: RelationShipData,
)

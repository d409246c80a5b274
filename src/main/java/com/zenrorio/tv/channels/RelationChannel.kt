/*
 * Serializable holder for a channel's optional relationship links, a list of categories and one
 * channel; each defaults to null.
 */
package com.zenrorio.tv.channels

import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationChannel(
    val categories: ListRelationShipData? = null,
    val channel: RelationShipData? = null
)

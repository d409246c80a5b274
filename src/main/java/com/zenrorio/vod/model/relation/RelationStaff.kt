/*
 * Wraps a single person relationship so staff links can be serialized.
 */
package com.zenrorio.vod.model.relation

import kotlinx.serialization.Serializable

@Serializable
data class RelationStaff(
    val person: PersonRelationShipData
)

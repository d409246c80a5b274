package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

/**
 * To-many JSON:API relationship: { "data": [ { "id": ..., "type": ... }, ... ] }.
 */
@Serializable
data class ListRelationShipData(
    val data: List<RelationShip>
)

package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

/**
 * To-one JSON:API relationship: { "data": { "id": ..., "type": ... } }.
 */
@Serializable
data class RelationShipData(
    val data: RelationShip
)

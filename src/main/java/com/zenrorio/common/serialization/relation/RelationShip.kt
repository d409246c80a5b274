package com.zenrorio.common.serialization.relation

import kotlinx.serialization.Serializable

/**
 * JSON:API resource identifier: the id and type of a related object.
 */
@Serializable
data class RelationShip(
    val id: String,
    val type: String
)

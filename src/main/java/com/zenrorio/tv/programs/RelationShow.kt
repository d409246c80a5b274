/*
 * Serializable wrapper that nests a show's single relationship under a required data field.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

@Serializable
data class RelationShow(
    val data: RelationShip
)

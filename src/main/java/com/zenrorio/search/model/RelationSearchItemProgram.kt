/*
 * Program relationship: required relation data plus an optional map from link names to nullable
 * link values.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

@Serializable
data class RelationSearchItemProgram(
    val data: RelationShip,
    val links: HashMap<String, String?>? = null
)

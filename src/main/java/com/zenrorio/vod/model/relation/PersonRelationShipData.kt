/*
 * Serializable envelope requiring exactly one RelationShip under the data key.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

@Serializable
data class PersonRelationShipData(
  val data: RelationShip,
)

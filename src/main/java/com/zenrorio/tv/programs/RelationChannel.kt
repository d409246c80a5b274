/*
 * Serializable wrapper around a single RelationShip entry stored under the data key.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.RelationShip
import kotlinx.serialization.Serializable

@Serializable
data class RelationChannel(
        val data: RelationShip ){

}

/*
 * Links a last watch point to its video metadata by id; the internal constructor takes that id
 * from a LastWatchPoint's metadataId.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.common.serialization.relation.RelationShipData
import com.zenrorio.watch.last.LastWatchPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationLastWatchPoint(
    @SerialName(RELATION_TYPE)
    val vodMetadata: RelationShipData
) {

    internal constructor(lastWatchPoint: LastWatchPoint) : this(
        RelationShipData(
            RelationShip(
                lastWatchPoint.metadataId,
                RELATION_TYPE
            )
        )
    )

    companion object {
        // Used as both the serial key and the relation type, so the two always match.
        private const val RELATION_TYPE = "vod-metadata"
    }
}

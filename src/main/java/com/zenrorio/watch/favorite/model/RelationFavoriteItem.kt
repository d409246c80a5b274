/*
 * Holds a favorite entry's vod metadata relation, whose nested id DTOFavoriteItem exposes as
 * metadataId.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class RelationFavoriteItem(
    @SerialName("vod-metadata")
    val vodMetadata: RelationShipData
)

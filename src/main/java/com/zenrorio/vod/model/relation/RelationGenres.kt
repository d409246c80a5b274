/*
 * Wraps genre relationships; the genres key has no default, so it is required.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.ListRelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationGenres(
    val genres: ListRelationShipData
)

/*
 * Serializable record linking a show and channel to optional genre data; decoding needs show and
 * channel, while absent genres become null.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.relation.ListRelationShipData
import kotlinx.serialization.Serializable

@Serializable
data class RelationProgram(
    val show: RelationShow,
    val genres: ListRelationShipData? = null,
    val channel: RelationChannel
)

/*
 * Serializable staff record carrying an id, a type, and separate attributes and relationships
 * objects, all fixed at construction.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrStaff
import com.zenrorio.vod.model.relation.RelationStaff

import kotlinx.serialization.Serializable

@Serializable
class DTOStaff(
    override val id: String,
    override val type: String,
    val attributes: AttrStaff,
    val relationships: RelationStaff,
) : SerialData()

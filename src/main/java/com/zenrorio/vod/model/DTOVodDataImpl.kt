/*
 * Serializable record for one VOD item holding an id, a type, an attributes object and a
 * relationships object. Callers read every VodRelationMetadata member from relationships and every
 * AttrVodMetadata member from attributes through Kotlin delegation.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodMetadata
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl
import com.zenrorio.vod.model.relation.RelationVodMetadataImpl
import com.zenrorio.vod.model.relation.VodRelationMetadata
import kotlinx.serialization.Serializable

/**
 * The delegates are the constructor values themselves, so a copy() that keeps attributes or
 * relationships shares those same instances.
 */
@Serializable
data class DTOVodDataImpl(
	override val id: String,
	override val type: String,
	val attributes: AttrVodMetadataImpl,
	val relationships: RelationVodMetadataImpl
) : SerialData(), VodRelationMetadata by relationships, AttrVodMetadata by attributes

/*
 * Serializable genre record whose GenrePosition members are forwarded to its attributes object by
 * delegation.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrGenres
import com.zenrorio.vod.model.relation.RelationGenres
import kotlinx.serialization.Serializable

@Serializable
data class DTOVodGenres(
	override val id: String,
	override val type: String,
	val attributes: AttrGenres,
	val relationships: RelationGenres,
) : SerialData(), GenrePosition by attributes {
	/**
	 * Computed on each read, strId always equals id, including after copy(id = ...).
	 */
	override val strId: String
		get() = id
}

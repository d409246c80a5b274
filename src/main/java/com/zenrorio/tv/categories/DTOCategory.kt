/*
 * Serializable category record that overrides SerialData's id and type; when relationships is
 * missing from the input, it defaults to null.
 */
package com.zenrorio.tv.categories

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class DTOCategory(
    override val id: String,
    override var type: String,
    val attributes: AttrCategory,
    var relationships: RelationCategory? = null
): SerialData()

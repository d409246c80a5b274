/*
 * Serializable genre record exposing its nested attributes' name as the Genre name.
 */
package com.zenrorio.v1.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.Genre
import kotlinx.serialization.Serializable

@Serializable
class DTOGenre(
    override val id: String,
    val attributes: AttrName,
    override val type: String
) : SerialData(), Genre {
    override val name: String?
        get() = attributes.name

    override fun toString(): String {
        // A null name prints as an empty string.
        return name ?: ""
    }
}

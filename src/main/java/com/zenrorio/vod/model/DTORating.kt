/*
 * Serializable rating record that exposes the Rating properties by reading them from the nested
 * attributes object.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.vod.model.attributes.AttrRating

import kotlinx.serialization.Serializable

@Serializable
data class DTORating(
    override val id: String,
    override val type: String,
    val attributes: AttrRating,
) : SerialData(), Rating {
    /**
     * These getters have no backing fields, so only id, type and attributes are serialized; votes
     * stays null when the attributes hold none.
     */
    override val votes: Int?
        get() = attributes.votes
    override val source: String
        get() = attributes.source
    override val current: String
        get() = attributes.current
}

/*
 * Serializable country entry that exposes the name from its nested attributes as the Country name.
 */
package com.zenrorio.v1.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.contentcard.model.Country
import kotlinx.serialization.Serializable

@Serializable
class DTOCountry(
    override val id: String,
    val attributes: AttrName,
    override val type: String
) : SerialData(), Country {
    override val name: String?
        get() = attributes.name

    override fun toString(): String {
        // A missing name prints as an empty string.
        return attributes.name ?: ""
    }
}

/*
 * Carries a person's attributes decoded by kotlinx.serialization, mapping hyphenated payload keys
 * like "full-name" onto PersonAttributes properties.
 */
package com.zenrorio.persons.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload lacking any key still decodes; height alone is
 * numeric.
 */
@Serializable
internal data class PersonAttributesImpl(
    override val name: String? = null,
    @SerialName("full-name")
    override val fullName: String? = null,
    override val height: Int? = null,
    @SerialName("birth-date")
    override val birthDate: String? = null,
    @SerialName("birth-place")
    override val birthPlace: String? = null,
    @SerialName("death-date")
    override val deathDate: String? = null,
    @SerialName("death-place")
    override val deathPlace: String? = null,
    override val biography: String? = null,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
) : PersonAttributes

/*
 * Serializable network form of a person. Its attribute properties are exposed directly by
 * delegating PersonAttributes to attributes.
 */
package com.zenrorio.persons.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
internal data class DTOPerson(
    override val id: String,
    override var type: String,
    val attributes: PersonAttributesImpl,
    val relationShip: PersonRelationImpl? = null
) : SerialData(), PersonAttributes by attributes

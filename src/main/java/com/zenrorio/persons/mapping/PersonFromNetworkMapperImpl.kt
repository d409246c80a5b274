/*
 * Converts a network DTOPerson into a PersonImpl. A null input passes through as null, and missing
 * text fields are replaced with empty strings.
 */
package com.zenrorio.persons.mapping

import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonImpl

internal class PersonFromNetworkMapperImpl : PersonFromNetworkMapper {

    override fun map(value: DTOPerson?): Person? =
        value?.toPerson()

    private fun DTOPerson.toPerson(): PersonImpl {
        // post has no DTO source here, so it is always null.
        return PersonImpl(
            posterUrl = posterUrl ?: "",
            name = name ?: "",
            birthday = birthDate ?: "",
            id = id,
            fullName = fullName ?: "",
            post = null
        )
    }
}

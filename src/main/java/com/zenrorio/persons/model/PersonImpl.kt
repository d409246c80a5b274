/*
 * Holds a person as a plain Person value in which only post may be null.
 */
package com.zenrorio.persons.model

data class PersonImpl(
    override val posterUrl: String,
    override val name: String,
    override val birthday: String,
    override val id: String,
    override val fullName: String,
    override val post: String?
) : Person

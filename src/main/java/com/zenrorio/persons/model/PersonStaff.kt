/*
 * Plain Person data holder where only name and id are non-null, and fullName and birthday may be
 * omitted.
 */
package com.zenrorio.persons.model

data class PersonStaff(
    override val posterUrl: String?,
    override val name: String,
    override val fullName: String? = null,
    override val birthday: String? = null,
    override val post: String?,
    override val id: String
) : Person

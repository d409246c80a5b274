package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.persons.model.Person

/**
 * Content with a staff row (actors, directors...); null when the response had no staff.
 */
interface PersonItems {
    val persons: List<Person>?
}

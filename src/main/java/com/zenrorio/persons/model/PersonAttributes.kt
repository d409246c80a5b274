package com.zenrorio.persons.model

/**
 * What the server tells about a person; any field may be missing.
 */
interface PersonAttributes {
    val name: String?
    val fullName: String?
    val height: Int?
    val birthDate: String?
    val birthPlace: String?
    val deathDate: String?
    val deathPlace: String?
    val biography: String?
    val posterUrl: String?
}

package com.zenrorio.persons.model

/**
 * Ids of the objects related to a person, in payload order.
 */
interface PersonRelation {
    val awards: List<String>
    val trivialData: List<String>
    val links: List<String>
    val staff: List<String>
    val images: List<String>
}

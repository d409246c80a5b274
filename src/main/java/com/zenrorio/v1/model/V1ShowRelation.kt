/*
 * Contract for a show's related entries, mostly given as string lists.
 */
package com.zenrorio.v1.model

interface V1ShowRelation {
    val awards: List<String>
    val countires: List<String>
    val genres: List<String>
    val ratings: List<String>
    val season: String?
    val staff: List<String>
}

/*
 * Serializable record of a staff member: identifier, name and numeric position.
 */
package com.zenrorio.contentcard

import kotlinx.serialization.Serializable

@Serializable
data class Staff(
    val id: String,
    val name: String,
    val position: Int
)

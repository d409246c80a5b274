/*
 * Serializable model holding the pointer string carried by a response error's source.
 */
package com.zenrorio.feature.rest

import kotlinx.serialization.Serializable

@Serializable
data class Source(
    val pointer: String,
)

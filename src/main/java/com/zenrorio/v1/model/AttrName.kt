/*
 * Serializable holder for an optional name attribute, absent by default.
 */
package com.zenrorio.v1.model

import kotlinx.serialization.Serializable

@Serializable
data class AttrName(
    val name: String? = null
)

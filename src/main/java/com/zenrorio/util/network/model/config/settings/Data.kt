/*
 * Holds the payload type and its attributes, each null when absent from input.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable
data class Data(
    val type: String? = null,
    val attributes: Attributes? = null
)

/*
 * Serializable JSON:API-style resource holding a type and attributes, both null when absent.
 */
package com.zenrorio.feature.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigData(
    @SerialName("type")
    val type: String? = null,
    @SerialName("attributes")
    val attributes: ConfigAttributes? = null
)

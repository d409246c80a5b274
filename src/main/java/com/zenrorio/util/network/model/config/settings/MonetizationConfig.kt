/*
 * Pairs a monetization mode with display text and a color string; all three are required, and the
 * color is read from the key color.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonetizationConfig(
    val code: Monetization,
    val text: String,
    @SerialName("color") val colorHex: String
)

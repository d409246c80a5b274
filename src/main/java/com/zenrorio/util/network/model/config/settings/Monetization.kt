/*
 * Monetization modes, encoded and decoded by MonetizationSerializer instead of the default enum
 * handling.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.Serializable

@Serializable(with = MonetizationSerializer::class)
enum class Monetization {
    FREE, SUBSCRIPTION, BUY
}

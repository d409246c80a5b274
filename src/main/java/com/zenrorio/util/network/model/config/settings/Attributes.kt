/*
 * Holds settings attributes decoded by kotlinx.serialization, with the hyphenated input keys
 * mapped to properties through @SerialName.
 */
package com.zenrorio.util.network.model.config.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to null, or to false for
 * onboarding; an explicit null for onboarding still gives null because the type is nullable.
 */
@Serializable
data class Attributes(
    @SerialName("esb-url")
    val esbUrl: String? = null,
    @SerialName("ads-url")
    val adsUrl: String? = null,
    @SerialName("mobile-api-url")
    val mobileApiUrl: String? = null,
    @SerialName("monetization-labels")
    val monetizationLabels: List<MonetizationConfig>? = null,
    val onboarding: Boolean? = false,
    @SerialName("watch-point-sending-interval")
    val watchPointSendingInterval: Int? = null,
    @SerialName("app-svod-confirmation")
    val inAppSubscriptionsConfirmation: Boolean? = null,
    @SerialName("disabled-services")
    val disabledServices: List<String>? = null
)

/*
 * Holds configuration decoded with kotlinx.serialization, mapping kebab-case JSON keys to Kotlin
 * properties through @SerialName.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.contentcard.Staff
import com.zenrorio.settings.model.ConfigMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, to an empty message list, to age limits of 10 and 8, or to the ruble
 * sign. The two post lists have no defaults, so input lacking either key fails to decode instead
 * of yielding an object.
 */
@Serializable
data class ConfigAttributes(
    @SerialName("esb-url")
    val esbUrl: String? = null,
    @SerialName("ads-url")
    val adsUrl: String? = null,
    @SerialName("mobile-api-url")
    val mobileApiUrl: String? = null,
    @SerialName("monetization-labels")
    val monetizationLabels: List<DTOMonetizationLabel>? = null,

    @SerialName("watch-point-sending-interval")
    val watchPointSendingInterval: Int? = null,
    @SerialName("disabled-services")
    val disabledServices: List<String>? = null,
    val messages: List<ConfigMessage> = emptyList(),
    @SerialName("age-limit-start")
    val ageLimitStart: Int = 10,
    @SerialName("age-limit-duration")
    val ageLimitDuration: Int = 8,
    @SerialName("currency-symbol")
    val currencySymbol: String = "\u20bd",
    @SerialName("currency-code")
    val currencyCode: String? = null,
    @SerialName("person-post-feeds")
    val personPostFeeds: List<DTOPersonPostFeed>,
    @SerialName("staff-posts")
    val staffPosts: List<Staff>
)

/*
 * Holds app configuration: endpoint URLs, monetization label settings, disabled services, config
 * messages, age limit window, currency details, person post feeds and staff lists.
 */
package com.zenrorio.settings.model

import com.zenrorio.contentcard.Staff
import com.zenrorio.settings.model.constants.GsopServices
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Nullable fields may be absent; messages defaults to an empty list and currencyCode to null,
 * while age limit, currency symbol, feeds and staffs must be supplied.
 */
data class Settings(
    val esbUrl: String?,
    val adsUrl: String?,
    val mobileApiUrl: String?,
    val monetizationLabel: Map<MonetizationLabel, LabelSettings>?,
    val watchPointSendingInterval: Int?,
    val disabledServices: List<GsopServices>?,
    val messages: List<ConfigMessage> = emptyList(),
    val ageLimitStart: Int,
    val ageLimitDuration: Int,
    val currencySymbol: String,
    val currencyCode: String? = null,
    val personPostFeeds: List<PersonPostFeed>,
    val staffs: List<Staff>,
)

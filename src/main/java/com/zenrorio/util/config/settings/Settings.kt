/*
 * Holds configuration values, each nullable, such as service URLs, monetization labels, a watch
 * point sending interval and a list of disabled service codes. The companion exposes the watch
 * progress service code.
 */
package com.zenrorio.util.config.settings

import com.zenrorio.util.network.model.config.settings.MonetizationConfig

data class Settings(
    val esbUrl: String?,
    val adsUrl: String?,
    val mobileApiUrl: String?,
    val monetizationLabels: List<MonetizationConfig>?,
    val onboarding: Boolean?,
    val watchPointSendingInterval: Int?,
    val inAppSubscriptionConfirmation: Boolean?,
    val disabledServices: List<String>?,
) {
    companion object {
        const val WATCH_PROGRESS_SERVICE_CODE = "prodg"
    }
}

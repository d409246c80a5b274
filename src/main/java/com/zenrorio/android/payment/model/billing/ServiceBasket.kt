/*
 * Serializable billing entry in which only ServiceId is required, since TariffId and Amount
 * default to null when absent.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceBasket(
    @SerialName("ServiceId") val serviceId: String,
    @SerialName("TariffId") val tariffId: String? = null,
    @SerialName("Amount") val amount: Double? = null
)

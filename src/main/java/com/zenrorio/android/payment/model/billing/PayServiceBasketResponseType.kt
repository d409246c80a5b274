/*
 * Serializable response model where both fields default to null, so JSON lacking Results or
 * PaymentId still decodes.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayServiceBasketResponseType(
    @SerialName("Results") val results: String? = null,
    @SerialName("PaymentId") val paymentId: List<String>? = null
)

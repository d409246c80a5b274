/*
 * Carries a single payment system value, serialized under the JSON key paySystem.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateBindingInfo(
    @SerialName("paySystem")
    val paymentSystem: String,
)

/*
 * Serializes one required binding_id value, which has no default, so decoding fails if the key is
 * missing.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoPaymentBody(
    @SerialName("binding_id")
    val bindingId: String
)

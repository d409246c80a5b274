/*
 * Holds one scratch card result decoded from JSON by kotlinx.serialization, each property reading
 * the capitalized key in its SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present when decoding.
 */
@Serializable
data class ScratchCardResult(
    @SerialName("SmartCardId") val scratchCardId: String,
    @SerialName("AgreementNumber") val agreementNumber: String,
    @SerialName("ServiceId") val serviceId: String,
    @SerialName("ServiceName") val serviceName: String,
    @SerialName("ActivationDate") val activationData: Long
)

/*
 * Serializable id/value pair with no defaults, so decoding fails when ParameterId or
 * ParameterValue is missing.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentParameters(
    @SerialName("ParameterId") val parameterId: String,
    @SerialName("ParameterValue") val parameterValue: String
)

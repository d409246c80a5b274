/*
 * Holds optional email and mobile phone for billing registration, serialized under the keys Email
 * and MobilePhone.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be missing when decoding.
 */
@Serializable
data class BillingRegistrationData(
    @SerialName("Email") val email: String? = null,
    @SerialName("MobilePhone") val mobilePhone: String? = null
)

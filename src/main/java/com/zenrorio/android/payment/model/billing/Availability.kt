package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Availability status.
 * @property code Availability status code.
 */
@Serializable
data class Availability(
    @SerialName("Code") val code: Int,
)

package com.zenrorio.pay.tariff.model

import kotlinx.serialization.Serializable

/**
 * Error body of the billing (tariff payment) service: a numeric code and its text.
 */
@Serializable
data class TariffPayError(
    val code: Int,
    val message: String? = null
)

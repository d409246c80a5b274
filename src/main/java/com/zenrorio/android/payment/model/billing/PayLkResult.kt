package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

/**
 * Answer to a tariff payment from the personal account; message is the text to show, where "{0}"
 * stands for the tariff name.
 */
@Serializable
data class PayLkResult(
    val message: String? = null
)

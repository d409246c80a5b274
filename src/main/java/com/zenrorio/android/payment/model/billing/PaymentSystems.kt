/*
 * Holds the list of payment systems decoded with kotlinx.serialization.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read from the serialized key "PaymentSystemItem", not "paymentSystems".
 */
@Serializable
data class PaymentSystems(
    @SerialName("PaymentSystemItem")
    val paymentSystems: List<PaymentSystem>
)

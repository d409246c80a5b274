/*
 * Serializable request holding one key string; all() returns a preset instance.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class PayMessageRequest(
    val key: String
) {
    companion object {
        fun all(): PayMessageRequest = PayMessageRequest("")
    }
}

package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

/**
 * Texts stored on the server, each under its key.
 */
@Serializable
data class Messages(
    val messages: List<Message> = emptyList()
) {
    @Serializable
    data class Message(
        val key: String = "",
        val message: String = ""
    )
}

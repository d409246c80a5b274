/*
 * Models message payloads as a closed set of variants whose serialization goes through
 * PayloadSerializer. The two in-app variants also implement GoogleConfirmation, so code can read
 * status, message and errorCode from either one without knowing which it is.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable(with=PayloadSerializer::class)
sealed class Payload {
    /**
     * message is the only var in this hierarchy, so it can be reassigned after construction.
     */
    @Serializable
    data class GetOrder(var message: String? = null,
                        val messageId: String? = null,
                        val messageType: String,
                        val status: String,
                        val url: String? = null) : Payload()

    @Serializable
    data class GetConfirmation(val messageId: String?,
                               val messageType: String,
                               val contentItems: List<ContentItem>) : Payload()

    @Serializable
    data class GetInAppConfirmation(
        val messageType: String,
        val messageId: String?,
        val contentCode: String,
        override val status: String,
        override val message: String?,
        override val errorCode: String?
    ) : Payload(),
        GoogleConfirmation

    @Serializable
    data class GetInAppRestoreConfirmation(
        val messageType: String,
        val messageId: String?,
        override val status: String,
        override val message: String?,
        override val errorCode: String?
    ) : Payload(),
        GoogleConfirmation

    /**
     * A singleton with no fields, so every Unknown value is the same instance.
     */
    @Serializable
    object Unknown : Payload()

    /**
     * Being sealed, this can only be implemented within this module and package.
     */
    sealed interface GoogleConfirmation {
        val status: String
        val message: String?
        val errorCode: String?
    }
}

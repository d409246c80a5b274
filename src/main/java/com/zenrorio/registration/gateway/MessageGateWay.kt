package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.RegistrationMessagesResponse

interface MessageGateWay {
    /**
     * Null when the messages could not be loaded.
     */
    suspend fun getMessageByKey(key: String): RegistrationMessagesResponse?
}

/*
 * Serializable wrapper for a list of RegistrationMessage; as a plain class it has no generated
 * equals or copy.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
class RegistrationMessagesResponse(
    val messages: List<RegistrationMessage>
)

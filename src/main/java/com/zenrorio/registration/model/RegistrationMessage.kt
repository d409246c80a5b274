/*
 * Serializable holder for a single message text, which may be null.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationMessage(
    val message: String?
)

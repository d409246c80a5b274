/*
 * Serializable single-message wrapper; the message key must be present when decoded, but may hold
 * null.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(val message: String?)

/*
 * Wraps a list of MessageResponse items as one kotlinx-serializable object, visible only inside
 * its module.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
internal data class MessagesResponse(
    val messages: List<MessageResponse>
)

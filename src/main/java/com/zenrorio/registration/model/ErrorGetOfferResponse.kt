/*
 * Serializable holder pairing an error code with its message; both fields are required and
 * non-null.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorGetOfferResponse(
    val code: String,
    val message: String
)

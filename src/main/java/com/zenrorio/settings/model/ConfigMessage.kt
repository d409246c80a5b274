/*
 * Pairs a code string with its text, and kotlinx.serialization generates its serializer from the
 * annotation.
 */
package com.zenrorio.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigMessage(
    val code: String,
    val text: String
)

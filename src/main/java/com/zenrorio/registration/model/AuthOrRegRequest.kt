/*
 * Serializable request model; SerialName maps three camelCase properties to snake_case JSON keys.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * phone and askId have no defaults, so every constructor call must pass them, even a null phone.
 */
@Serializable
data class AuthOrRegRequest(
    val phone: String?,
    @SerialName("operation_system")
    val operationSystem: String? = null,
    val id: String? = null,
    @SerialName("confirm_code")
    val confirmCode: String? = null,
    @SerialName("flag_askid")
    val askId: Boolean,
)

/*
 * Serializable data holder: phone is required, while the other three fields default to null and
 * use snake_case serial names.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequest(
    @SerialName("phone")
    val phone: String,
    @SerialName("operation_system")
    val operationSystem: String? = null,
    @SerialName("id")
    val id: String? = null,
    @SerialName("confirm_code")
    val confirmCode: String? = null,
)

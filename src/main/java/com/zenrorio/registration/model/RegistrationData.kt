/*
 * Holds registration input: phone is required, login may be null, and authCode is null unless
 * given.
 */
package com.zenrorio.registration.model

data class RegistrationData(
    val login: String?,
    val phone: String,
    val authCode: String? = null
)

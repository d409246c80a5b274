package com.zenrorio.reg.model

import kotlinx.serialization.Serializable

/**
 * Serializable request with a nullable login that defaults to an empty string.
 */
@Serializable
data class LicenseRequest(val login: String? = "")

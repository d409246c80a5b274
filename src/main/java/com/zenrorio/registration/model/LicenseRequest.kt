/*
 * Serializable request body with one nullable login that has a default value.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
data class LicenseRequest(val login: String? = "")

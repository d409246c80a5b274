/*
 * Serializable error body with a numeric code, a message and an optional device list that defaults
 * to null.
 */
package com.zenrorio.reg.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorRegResponse(val code: Int,
                            val message: String,
                            val devices: List<RegAuthDevice>? = null)

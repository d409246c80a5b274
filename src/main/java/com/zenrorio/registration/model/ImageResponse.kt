/*
 * Serializable wrapper carrying one required, non-null image value as a plain string.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ImageResponse(val image: String)

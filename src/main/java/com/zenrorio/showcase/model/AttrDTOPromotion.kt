/*
 * Serializable promotion holding a required caption and two nullable URLs.
 */
package com.zenrorio.showcase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The URL properties map to the hyphenated keys banner-url and image-url.
 */
@Serializable
data class AttrDTOPromotion(
    val caption: String,
    @SerialName("banner-url")
    val bannerUrl: String?,
    @SerialName("image-url")
    val imageUrl: String?
)

/*
 * Serializable staff entry: name is required, post is nullable, and "poster-url" maps to
 * posterUrl, which stays null when absent.
 */
package com.zenrorio.vod.model.attributes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttrStaff(
    @SerialName("poster-url") val posterUrl: String? = null,
    val name: String,
    val post: String?
)

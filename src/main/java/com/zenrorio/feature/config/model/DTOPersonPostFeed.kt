/*
 * Carries a post id, feed name and position; kotlinx.serialization reads the first two from the
 * hyphenated JSON keys post-id and feed-name.
 */
package com.zenrorio.feature.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTOPersonPostFeed(
    @SerialName("post-id") val postId: String,
    @SerialName("feed-name") val feedName: String,
    val position: Int,
)

/*
 * Records a post id, a feed name and an integer position, serializable through
 * kotlinx.serialization.
 */
package com.zenrorio.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonPostFeed(
    val postId: String,
    val feedName: String,
    val position: Int
)

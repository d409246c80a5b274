/*
 * Serializable result for one content code; message is mutable so its #NAME placeholder can be
 * replaced.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentItem(
    val contentCode: String,
    val errorCode: String? = null,
    val messageId: String? = null,
    var message: String? = null,
    val status: String
)

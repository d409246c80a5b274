/*
 * Serializable feed attributes; the JSON key for itemsCount is "items-count", and all three fields
 * are required.
 */
package com.zenrorio.service.model.feed.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttributesServicePackageFeedsImpl(
    val name: String,
    val position: Int,
    @SerialName("items-count") val itemsCount: Int,
)

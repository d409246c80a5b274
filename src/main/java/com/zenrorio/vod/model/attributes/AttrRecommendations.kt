/*
 * Holds one recommendation entry as a kotlinx-serializable record, in which only type and position
 * must be present and kebab-case JSON keys map to the poster, show-time and expire-date fields.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.serializer.RecommendationTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type field is read and written through RecommendationTypeSerializer; a missing poster-url
 * decodes as an empty string, and a missing feed, description, show-time or expire-date decodes as
 * null.
 */
@Serializable
data class AttrRecommendations(
    val feed: DTOFeeds? = null,
    @Serializable(with = RecommendationTypeSerializer::class)
    val type: RecommendationType,
    val description: String? = null,
    @SerialName("poster-url") val posterUrl: String = "",
    val position: Int,
    @SerialName("show-time") val showTime: Int? = null,
    @SerialName("expire-date") val expireDate: String? = null
)

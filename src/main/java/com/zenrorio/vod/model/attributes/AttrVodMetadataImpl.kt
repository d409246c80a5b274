/*
 * Holds a VOD item's metadata as decoded through kotlinx.serialization, mapping hyphenated wire
 * keys such as "vod-type" onto the properties of AttrVodMetadata while extending SerialData. Every
 * property has a default, so a payload that omits a key still decodes, and the type and
 * monetization label go through their own serializers instead of the built-in enum handling.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults carry meaning. recommCount falls back to -1 rather than 0, so an absent count stays
 * distinguishable from an empty one. The season and episode fields are null unless the payload
 * supplies them. vodType has no override, so it sits outside the AttrVodMetadata contract and is
 * reachable only through this class.
 */
@Serializable
data class AttrVodMetadataImpl(
    @SerialName("name")
    override val filmName: String = "",
    @SerialName("year")
    override val year: Int = 0,
    @SerialName("position")
    override val position: Int = 0,
    @SerialName("vod-type")
    @Serializable(VodTypeSerializer::class)
    val vodType: VodType = VodType.MOVIE,
    @SerialName("age-rating")
    override val ageRating: Int = 0,
    @SerialName("trailer-url")
    override val trailerUrl: String? = null,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    @SerialName("announcement-start-time")
    override val announcementStartTime: String? = null,
    @SerialName("announcement-end-time")
    override val announcementEndTime: String? = null,
    @SerialName("monetization-label")
    @Serializable(MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = MonetizationLabel.NONE,
    @SerialName("recommendations-count")
    override val recommCount: Int = -1,
    @SerialName("recommendations-list-name")
    override val recommendationsListName: String? = null,
    @SerialName("viewpoints-url")
    override val viewpointsUrl: String? = null,
    //series
    @SerialName("season-number")
    override val seasonNumber: Int? = null,
    @SerialName("episode-number")
    override val episodeNumber: Int? = null,
    @SerialName("episode-part")
    override val episodePart: String? = null,
    @SerialName("episode-sub-name")
    override val episodeSubName: String? = null,
    @SerialName("duration")
    override val duration: String? = null,
    @SerialName("is-smoking")
    override val isSmoking: Boolean = false,
    @SerialName("type")
    override val type: String = ""
) : SerialData(),
    AttrVodMetadata

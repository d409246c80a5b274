/*
 * Holds show attributes decoded by kotlinx.serialization from hyphenated JSON keys; every property
 * defaults to null or false, so objects missing any key still decode.
 */
package com.zenrorio.vod.v1model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON "year" is kept as a private integer and exposed only through the string-typed override
 * below.
 */
@Serializable
class V1ShowAttrImpl(
    override var name: String? = null,
    @SerialName("original-name")
    override var originalName: String? = null,
    @SerialName("year")
    private var _year: Int? = null,
    @SerialName("poster-url")
    override var posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override var verticalPosterUrl: String? = null,
    @SerialName("age-rating")
    override var ageRating: Int? = null,
    override var description: String? = null,
    @SerialName("trailer-url")
    override var trailerUrl: String? = null,
    override var duration: String? = null,
    override var budget: String? = null,
    @SerialName("season-number")
    override var seasonNumber: Int? = null,
    @SerialName("episode-number")
    override var episodeNumber: Int? = null,
    @SerialName("is-smoking")
    override var isSmoking: Boolean = false,
    override var part: Int? = null,
) : V1ShowAttr {
    /**
     * Converted on each read, so 2019 becomes "2019"; an absent year stays null.
     */
    override val year: String?
        get() = _year?.toString()
}

/*
 * Holds one program record decoded by kotlinx.serialization, mapping hyphenated keys such as
 * "start-time" and "text" onto Kotlin properties. Times stay unparsed strings. Only the blackout
 * flags are var, so they alone can change after decoding.
 */
package com.zenrorio.tv.programs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without a default (name, year, start-time, end-time) must be present or decoding throws;
 * missing optional keys take their defaults, for example ageRating 0 and every blackout flag
 * false.
 */
@Serializable
data class AttrProgram(
    val name: String,
    val year: Int,
    val description: String? = null,
    @SerialName("text")
    val shortDescription: String? = null,
    @SerialName("age-rating")
    val ageRating: Int = 0,
    @SerialName("start-time")
    val startTime: String,
    @SerialName("end-time")
    val endTime: String,
    @SerialName("expire-time")
    val expireTime: String? = null,
    @SerialName("catchup-expire-time")
    val catchupExpireTimeString: String? = null,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("trailer-url")
    val trailerUrl: String? = null,
    @SerialName("blackout-so")
    var balckoutSo: Boolean = false,
    @SerialName("blackout-live")
    var blackoutLive: Boolean = false,
    @SerialName("blackout-cu")
    var blackoutCu: Boolean = false,
    @SerialName("blackout-cu-start")
    var blackoutCuStart: String? = null,
)

/*
 * Holds the attributes of a video-on-demand purchase, mapping the hyphenated keys of the
 * serialized form to Kotlin properties through kotlinx.serialization.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required when decoding; a missing key for any other property falls back to null, or
 * to VodType.MOVIE for vodType, which VodTypeSerializer converts.
 */
@Serializable
data class AttrVodPurchase(
    var name: String,
    @SerialName("poster-url") val posterUrl: String? = null,
    @SerialName("vertical-poster-url") val verticalPosterUrl: String? = null,
    @SerialName("expire-message") val expireMessage: String? = null,
    @SerialName("vod-type") @Serializable(with = VodTypeSerializer::class) val vodType: VodType = VodType.MOVIE,
    @SerialName("season-number") val seasonNumber: Int? = null,
)

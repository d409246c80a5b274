/*
 * Models recommendation attributes as a sealed set of serializable variants, each holding nullable
 * fields mapped to hyphenated JSON keys. Every field defaults to null, so absent keys still
 * decode.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class AttrTypeRecommendations {

    @Serializable
    data class Application(
        @SerialName("application-id") val applicationId: String? = null,
        @SerialName("application-name") val applicationName: String? = null,
    ) : AttrTypeRecommendations()

    /**
     * BroadcastProgram and BestOnTv have the same single "show-name" field, so only the subclass
     * tells them apart.
     */
    @Serializable
    data class BroadcastProgram(
        @SerialName("show-name") val showName: String? = null,
    ) : AttrTypeRecommendations()

    @Serializable
    data class BestOnTv(
        @SerialName("show-name") val showName: String? = null,
    ) : AttrTypeRecommendations()

    /**
     * A "pushvod-id" value that is not a JSON integer fails decoding.
     */
    @Serializable
    data class PushVod(
        @SerialName("show-name") val showName: String? = null,
        @SerialName("pushvod-id") val pushVodId: Int? = null,
    ) : AttrTypeRecommendations()

    /**
     * The "vod-type" field is decoded by VodTypeSerializer instead of VodType's own serializer.
     */
    @Serializable
    data class IpVod(
        @SerialName("show-name") val showName: String? = null,
        @SerialName("monetization-label") val monetizationLabel: MonetizationLabel? = null,
        @SerialName("vod-type") @Serializable(with = VodTypeSerializer::class) val vodType: VodType? = null,
    ) : AttrTypeRecommendations()
}

/*
 * Models the related recommendations as a closed, serializable set of variants, each holding a
 * feed link plus its own links or fields. kotlinx.serialization handles the sealed parent
 * polymorphically, so each variant is written with a class discriminator and decoded back into the
 * matching subtype.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No subclass has a class-level SerialName, so by default the discriminator is its fully qualified
 * name, and renaming or moving a subclass changes the wire format.
 */
@Serializable
sealed class RelationRecommendations {
    abstract val feed: RelationShipData

    @Serializable
    data class Channel(
        override val feed: RelationShipData,
        val channel: RelationShipData,
    ) : RelationRecommendations()

    /**
     * BestOnTv has the same fields, so only the discriminator tells the two apart.
     */
    @Serializable
    data class BroadcastProgram(
        override val feed: RelationShipData,
        val program: RelationShipData,
        val channel: RelationShipData,
    ) : RelationRecommendations()

    @Serializable
    data class BestOnTv(
        override val feed: RelationShipData,
        val program: RelationShipData,
        val channel: RelationShipData,
    ) : RelationRecommendations()

    @Serializable
    data class Application(
        override val feed: RelationShipData,
        @SerialName("application-id")
        val applicationId: String = "",
        @SerialName("application-name")
        val applicationName: String? = null,
    ) : RelationRecommendations()

    @Serializable
    data class Promotion(
        override val feed: RelationShipData,
        val promotion: RelationShipData,
    ) : RelationRecommendations()

    /**
     * pushVodId and showName have no defaults, so decoding fails if either key is missing.
     */
    @Serializable
    data class PushVod(
        override val feed: RelationShipData,
        val show: RelationShipData,
        @SerialName("pushvod-id")
        val pushVodId: Int,
        @SerialName("show-name")
        val showName: String,
    ) : RelationRecommendations()

    @Serializable
    data class IpVod(
        override val feed: RelationShipData,
        @SerialName("vod-metadata")
        val vodMetadata: RelationShipData,
        @SerialName("show-name")
        val showName: String = "",
        @SerialName("monetization-label")
        val monetizationLabel: MonetizationLabel = MonetizationLabel.NONE,
    ) : RelationRecommendations()
}

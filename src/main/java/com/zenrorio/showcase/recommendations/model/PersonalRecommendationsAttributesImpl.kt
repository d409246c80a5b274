/*
 * Holds one personal recommendation's attributes decoded with kotlinx.serialization, mapping
 * hyphenated JSON keys onto the PersonalRecommendationsAttributes properties and sending item and
 * VOD types through their own serializers.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ItemTypeSerializer
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only vodType and both poster URLs have defaults, so only those keys may be left out; a missing
 * item-type, name, monetization-label or position makes decoding fail.
 */
@Serializable
data class PersonalRecommendationsAttributesImpl(
    @SerialName("item-type")
    @Serializable(with = ItemTypeSerializer::class)
    override val itemType: ItemType,
    @SerialName("vod-type")
    @Serializable(with = VodTypeSerializer::class)
    override val vodType: VodType? = null,
    override val name: String,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    override val monetizationLabel: MonetizationLabel,
    override val position: Int,
) : PersonalRecommendationsAttributes

/*
 * Holds one VOD item's attributes as an immutable record implementing AttrVodItem, decoded and
 * encoded by kotlinx.serialization. Hyphenated keys such as "item-type" map to properties, and the
 * two type fields use custom serializers. Optional fields default to null, so input without those
 * keys still decodes.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodItemTypeSerializer
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * itemType, name and position have no default, so decoding throws when any of them is absent from
 * the input.
 */
@Serializable
data class AttrVodItemImpl(
    @SerialName("item-type")
    @Serializable(with = VodItemTypeSerializer::class)
    override val itemType: VodItemType,
    @SerialName("vod-type")
    @Serializable(with = VodTypeSerializer::class)
    override val vodType: VodType? = null,
    override val name: String,
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    override val position: Int,
    @SerialName("monetization-label")
    override val monetizationLabel: MonetizationLabel? = null,
) : AttrVodItem

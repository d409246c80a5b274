/*
 * Describes one item of a collection for kotlinx.serialization, filling the BaseVodData fields and
 * mapping hyphenated JSON keys onto them, with vod-type decoded by VodTypeSerializer.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when name or vod-type is missing; any other absent key takes its default, null or
 * position -1.
 */
@Serializable
data class AttrCollectionContentItem(
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override val verticalPosterUrl: String? = null,
    override val name: String,
    @SerialName("vod-type")
    @Serializable(VodTypeSerializer::class)
    override val vodType: VodType,
    @SerialName("monetization-label")
    override val monetizationLabel: MonetizationLabel? = null,
    override val metadataId: String? = null,
    override val position: Int = -1
) : BaseVodData

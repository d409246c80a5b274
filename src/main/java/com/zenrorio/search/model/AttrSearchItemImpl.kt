/*
 * Maps one search result item from JSON onto the AttrSearchItem properties, using
 * kotlinx.serialization with hyphenated key names and custom serializers for the item type, VOD
 * type and monetization label. Every property has a default, so a key missing from the payload
 * decodes to null, to false for isCuOnly, or to MonetizationLabel.NONE.
 */
package com.zenrorio.search.model

import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.search.serializer.SearchResultFeedTypeSerializer
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Start, end and expire times are held as unparsed strings. Most properties are var and can be
 * reassigned after decoding, but itemType, vodType, monetizationLabel and isCuOnly are val.
 */
@Serializable
data class AttrSearchItemImpl(
    @SerialName("item-type")
    @Serializable(with = SearchResultFeedTypeSerializer::class)
    override val itemType: SearchResultFeedType? = null,
    override var name: String? = null,
    override var year: String? = null,
    @SerialName("start-time")
    override var startTimeString: String? = null,
    @SerialName("end-time")
    override var endTimeString: String? = null,
    override var position: String? = null,
    @SerialName("group-url")
    override var groupUrl: String? = null,
    @SerialName("poster-url")
    override var posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    override var verticalPosterUrl: String? = null,
    @SerialName("vod-type")
    @Serializable(with = VodTypeSerializer::class)
    override val vodType: VodType? = null,
    @SerialName("expire-time")
    override var expireTimeString: String? = null,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    override val monetizationLabel: MonetizationLabel? = MonetizationLabel.NONE,
    @SerialName("cu-only")
    override val isCuOnly: Boolean = false
) : AttrSearchItem

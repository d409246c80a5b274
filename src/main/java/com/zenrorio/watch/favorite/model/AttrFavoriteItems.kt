/*
 * Holds a favorite entry decoded from JSON with hyphenated keys, reading the vod type through a
 * custom serializer; metadataId and position are fixed values, not decoded.
 */
package com.zenrorio.watch.favorite.model

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.vod.serializer.VodTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * name, year and addedToFavorites have no defaults, so decoding fails when they are absent.
 */
@Serializable
data class AttrFavoriteItems(
    @SerialName("vod-type") @Serializable(with = VodTypeSerializer::class) override val vodType: VodType,
    override val name: String,
    @SerialName("poster-url") override val posterUrl: String? = null,
    @SerialName("vertical-poster-url") override val verticalPosterUrl: String? = null,
    @SerialName("monetization-label") override val monetizationLabel: MonetizationLabel? = null,
    override val year: Int,
    @SerialName("end-year") override val endYear: Int? = null,
    override val duration: String? = null,
    @SerialName("added-to-favorites-at") override val addedToFavorites: String
) : FavoriteItem {
    /**
     * Getter without a backing field, so serialization skips it.
     */
    override val metadataId: String?
        get() = null
    override val position: Int
        get() = 0
}

/*
 * Holds one serialized personal recommendation entry: id, type, an attributes object and
 * relationships. It also acts as a PersonalRecommendationsAttributes itself by forwarding the
 * shown attribute properties to the nested attributes object.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOPersonalRecommendations(
    override val id: String,
    override val type: String,
    val attributes: PersonalRecommendationsAttributesImpl,
    val relationships: PersonalRecommendationsRelationships
) : SerialData(), PersonalRecommendationsAttributes {

    /**
     * These forwarding getters have no backing field, so kotlinx serialization skips them and
     * writes each value only inside attributes.
     */
    override val itemType: ItemType
        get() = attributes.itemType
    override val monetizationLabel: MonetizationLabel
        get() = attributes.monetizationLabel
    override val name: String
        get() = attributes.name
    override val position: Int
        get() = attributes.position
    /**
     * Nullable values such as the poster URLs and vodType pass through unchanged, null included.
     */
    override val posterUrl: String?
        get() = attributes.posterUrl
    override val verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl
    override val vodType: VodType?
        get() = attributes.vodType
}

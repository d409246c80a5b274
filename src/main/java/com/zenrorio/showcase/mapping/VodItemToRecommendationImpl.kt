/*
 * Copies a VOD item's fields into an IP VOD film recommendation, using the vertical poster as its
 * poster.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

internal class VodItemToRecommendationImpl : VodItemToRecommendation {
    override fun map(value: VodItem): RecommendationImpl.Film.IpVodImpl =
        RecommendationImpl.Film.IpVodImpl(
            position = value.position,
            posterUrl = value.verticalPosterUrl.orEmpty(),
            metadataId = value.metadataId,
            name = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType
        )
}

/*
 * Copies a genre DTO field by field into a recommendation genre.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

class DtoVodGenreToRecommendationGenreImpl :
    DtoVodGenreToRecommendationGenre {
    override fun map(value: DTOVodGenres): RecommendationImpl.Genre {
        // Poster URL and name fall back to empty strings when null; position and the three item
        // URLs pass through unchanged.
        return RecommendationImpl.Genre(
            strId = value.id,
            position = value.position,
            posterUrl = value.posterUrl ?: "",
            name = value.name ?: "",
            itemsUrl = value.itemsUrl,
            itemsForMainUrl = value.itemsForMainUrl,
            itemsForSerialsUrl = value.itemsForSerialsUrl
        )
    }
}

/*
 * Converts each non-null genre DTO through the injected genre mapper, keeping input order, and
 * wraps the list in a genre feed line.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.DTOVodGenres

class ArrayItemToGenresMapperImpl(
    private val dtoVodGenreToRecommendationGenre: DtoVodGenreToRecommendationGenre,
): ArrayItemToGenresMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOVodGenres>): ShowCase.FeedLine.Genre {
        val genresList = value.data.filterNotNull().map {
            dtoVodGenreToRecommendationGenre.invoke(it)
        }
        // Pagination is null unless the response meta is a MetaPagination.
        val pagination = (value.meta as? MetaPagination)?.pagination
        return ShowCase.FeedLine.Genre(items = genresList, pagination = pagination)
    }
}

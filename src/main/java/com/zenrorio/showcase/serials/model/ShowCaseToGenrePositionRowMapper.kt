/*
 * Declares the genre-row mapping contract. Its input Param pairs a genre feed line with an already
 * built row and exposes both together as one ShowCasePositionRow.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.RecommendationImpl

interface ShowCaseToGenrePositionRowMapper : Mapper<ShowCaseToGenrePositionRowMapper.Param, PositionRowImpl> {
    data class Param(
        private val showCase: ShowCase.FeedLine.Genre,
        private val positionRowImpl: PositionRowImpl
    ) : ShowCasePositionRow {

        /**
         * Computed once at construction, so later reads never recheck pagination. A null
         * pagination means last page.
         */
        private val lastPage = showCase.pagination?.isLastPage ?: true

        /**
         * Items come from the feed line, while id, item count, name and position come from the
         * wrapped row.
         */
        override val content: List<RecommendationImpl.Genre>
            get() = showCase.items

        val id
            get() = positionRowImpl.id

        fun isLastPage() = lastPage

        override val itemsCount: Int
            get() = positionRowImpl.itemsCount

        override val name: String?
            get() = positionRowImpl.name

        override val position: Int
            get() = positionRowImpl.position
    }
}

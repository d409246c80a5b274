package com.zenrorio.showcase.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

/**
 * A show case row ready for display: one subclass per kind of feed line. The row kind decides the
 * card layout and which grid the "next" arrow opens.
 */
sealed class PositionRowImpl : ShowCasePositionRow {
    abstract val id: String
    abstract override val content: List<RecommendationImpl>?

    /**
     * True when the row already shows everything, so no "next" arrow is added.
     */
    abstract val isLastPage: Boolean

    /**
     * A VOD feed line; itemsCount is the number of films in the whole feed, metaCount how many of
     * them the row shows.
     */
    data class VodRow(
        override val id: String,
        val type: FeedType,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl>,
        val metaCount: Int?,
    ) : PositionRowImpl() {
        // Same rule as ShowCase.FeedLine.Vod.isArrowNextExists, a null metaCount counting as -1.
        override val isLastPage: Boolean
            get() = itemsCount <= (metaCount ?: -1)
    }

    data class VodCollectionRow(
        override val id: String,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl>,
        val metaCount: Int?,
    ) : PositionRowImpl() {
        override val isLastPage: Boolean
            get() = itemsCount <= (metaCount ?: -1)
    }

    /**
     * Home page recommendation rows; without pagination a row counts as its last page.
     */
    sealed class HomeRow : PositionRowImpl(), PaginationItem {
        abstract override val content: List<RecommendationImpl>

        override val isLastPage: Boolean
            get() = pagination?.isLastPage ?: true

        data class Typed(
            override val id: String,
            override val name: String?,
            override val position: Int,
            val feedType: RecommendationRowType,
            override val content: List<RecommendationImpl>,
            override val paginationUrl: String?,
            override val pagination: Pagination?,
            override var paginationType: PaginationType? = null,
        ) : HomeRow()

        data class NotTyped(
            override val id: String,
            override val name: String?,
            override val position: Int,
            override val content: List<RecommendationImpl>,
            override val paginationUrl: String?,
            override val pagination: Pagination?,
            override var paginationType: PaginationType? = null,
        ) : HomeRow()
    }

    data class GenreRow(
        override val id: String,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl.Genre>,
        override val isLastPage: Boolean,
    ) : PositionRowImpl()

    /**
     * The banner carousel; it has no "next" arrow.
     */
    data class BannerRow(
        override val id: String,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl.Banner>?,
    ) : PositionRowImpl() {
        override val isLastPage: Boolean
            get() = true
    }
}

/*
 * Models the rows of a showcase screen as a sealed hierarchy of banner rows, VOD feed lines,
 * recommendation lines and a genre line. Every row carries an id, an optional name, a position and
 * an item list. Feed lines add isArrowNextExists, which decides from row data whether more items
 * lie beyond those shown. VOD lines answer by comparing counts, while recommendation and genre
 * lines answer from their pagination state.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

sealed class ShowCase {
    abstract val id: String
    abstract val name: String?
    abstract val position: Int
    abstract val items: List<RecommendationImpl>?

    data class Banners(
        override val id: String,
        override val name: String?,
        override val position: Int,
        override val items: List<RecommendationImpl.Banner>?
    ) : ShowCase()

    /**
     * Rows that can report whether a next arrow applies; each concrete subclass answers from its
     * own fields.
     */
    sealed class FeedLine : ShowCase() {
        abstract fun isArrowNextExists(): Boolean

        sealed class Vod : FeedLine() {
            abstract val vodItemCount: Int
            abstract val feedType: FeedType
            abstract val metaCount: Int?

            data class Content(
                override val id: String,
                override val name: String,
                override val position: Int,
                override val feedType: FeedType,
                override val vodItemCount: Int,
                override val items: List<RecommendationImpl.Film.IpVodImpl>?,
                override val metaCount: Int?,
            ) : Vod()

            data class Collection(
                override val id: String,
                override val name: String,
                override val position: Int,
                override val feedType: FeedType,
                override val vodItemCount: Int,
                override val items: List<RecommendationImpl.VodCollection>? = null,
                override val metaCount: Int?,
            ) : Vod()

            /**
             * A null metaCount becomes -1, so any non-negative count yields true. For example, 12
             * items with metaCount 10 gives true, but metaCount 12 gives false.
             */
            override fun isArrowNextExists() = vodItemCount > (metaCount ?: -1)
        }

        // Adds paging fields through PaginationItem; paginationType is a var, so it can change
        // after the row is built.
        sealed class Recommendation : FeedLine(), PaginationItem {
            data class Typed(
                override val id: String,
                override val name: String?,
                override val position: Int,
                val feedType: RecommendationRowType,
                override val items: List<RecommendationImpl>?,
                override val paginationUrl: String? = null,
                override val pagination: Pagination? = null,
                override var paginationType: PaginationType? = null,
            ) : Recommendation()

            data class NotTyped(
                override val id: String,
                override val name: String?,
                override val position: Int,
                override val items: List<RecommendationImpl>?,
                override val paginationUrl: String? = null,
                override val pagination: Pagination? = null,
                override var paginationType: PaginationType? = null,
            ) : Recommendation()

            /**
             * True only when pagination exists and reports it is not the last page; a missing
             * pagination or isLastPage gives false.
             */
            override fun isArrowNextExists() = pagination?.isLastPage?.not() ?: false
        }

        // Unlike the other rows, items is non-null here, and position defaults to Int.MAX_VALUE,
        // which compares after any other position.
        data class Genre(
            override val id: String = "genre",
            override val position: Int = Int.MAX_VALUE,
            override val name: String? = null,
            override val items: List<RecommendationImpl.Genre>,
            override val paginationUrl: String? = null,
            override val pagination: Pagination? = null,
            override var paginationType: PaginationType? = null
        ) : FeedLine(), PaginationItem {

            override fun isArrowNextExists() = pagination?.isLastPage?.not() ?: false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means rows of different concrete subclasses are never equal,
        // and a null other fails here.
        if (javaClass != other?.javaClass) return false

        other as ShowCase

        // The id is not compared, so two rows that differ only in id are equal under this method.
        if (name != other.name) return false
        if (position != other.position) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, with null name or items hashing as 0, so equal
        // rows get equal hashes.
        var result = name?.hashCode() ?: 0
        result = 31 * result + position
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }
}

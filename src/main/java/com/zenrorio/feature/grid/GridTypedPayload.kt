/*
 * Parcelable payloads that describe which content the grid pages through, each fixing its own
 * column count: 5 for personal recommendations and 3 for VOD collections. The view model keeps one
 * payload and, after each loaded page, replaces it with a copy that carries the new pagination.
 */
package com.zenrorio.feature.grid

import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.vod.model.GridPagination
import kotlinx.parcelize.Parcelize

sealed class GridTypedPayload(val columnsCount: Int) : Parcelable {
    @Parcelize
    data class PersonalRecommendationsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String
    ) : GridTypedPayload(DEFAULT_COLUMNS_COUNT), Parcelable {
        /**
         * Precondition: the pagination must be a PaginationImpl, or the cast throws
         * ClassCastException.
         */
        override fun copy(pagination: GridPagination): GridTypedPayload =
            PersonalRecommendationsPayload(pagination as PaginationImpl, className, title)
    }

    @Parcelize
    data class VodCollectionsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feedId: String
    ) : GridTypedPayload(LARGE_CARDS_COLUMNS_COUNT), Parcelable {
        override fun copy(pagination: GridPagination): GridTypedPayload =
            VodCollectionsPayload(pagination as PaginationImpl, className, title, feedId)
    }

    abstract val pagination: GridPagination
    abstract val className: String
    abstract val title: String
    /**
     * Each subclass rebuilds itself with its other fields unchanged and only the pagination
     * replaced.
     */
    abstract fun copy(pagination: GridPagination): GridTypedPayload

    companion object {
        private const val DEFAULT_COLUMNS_COUNT = 5
        private const val LARGE_CARDS_COLUMNS_COUNT = 3
    }
}

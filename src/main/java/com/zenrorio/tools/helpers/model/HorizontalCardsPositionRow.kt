/*
 * ListRow with a header, an adapter and a position, plus optional pagination data, a pagination
 * link, a pagination type and a recommendation row type.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.vod.model.Pagination

/**
 * As a data class, equality, hashCode and copy() cover all seven properties, including the
 * adapter. Every pagination field defaults to null. paginationType is a var, so it can change
 * after construction.
 */
data class HorizontalCardsPositionRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: Pagination? = null,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : ListRow(header, arrayObjectAdapter), CardPositionRow, PositionRow, PaginationItem

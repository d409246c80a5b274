/*
 * Leanback list row with the same shape as SquareCardsPositionRow: header, item adapter, position,
 * pagination fields and recommendation row type.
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
 * Unlike the square variant, paginationType defaults to null here, and as a mutable constructor
 * property it takes part in equals and hashCode.
 */
data class VerticalCardsPositionRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: Pagination? = null,
    override val paginationUrl:String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : ListRow(header, arrayObjectAdapter), CardPositionRow, PositionRow, PaginationItem

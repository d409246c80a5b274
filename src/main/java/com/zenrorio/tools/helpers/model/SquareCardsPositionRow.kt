/*
 * Leanback list row that pairs a header with an adapter of items, plus a position, pagination
 * fields and a recommendation row type required by the implemented interfaces.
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
 * paginationType is a var defaulting to PERSONS, so changing it later also changes the generated
 * equals and hashCode.
 */
data class SquareCardsPositionRow (
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: Pagination? = null,
    override val paginationUrl:String? = null,
    override var paginationType: PaginationType? = PaginationType.PERSONS,
    override val recommendationRowType: RecommendationRowType? = null,
) : ListRow(header, arrayObjectAdapter), CardPositionRow, PositionRow, PaginationItem

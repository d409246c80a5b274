/*
 * Pairs a list of SearchCardObject results with the PaginationItem data. paginationUrl and
 * paginationType default to null, and paginationType can be reassigned after construction.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination

public data class EventsWithPagination(
    override val pagination: Pagination?,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    val list: List<SearchCardObject>,
): PaginationItem

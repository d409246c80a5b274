/*
 * Models search outcomes as a closed hierarchy: either a list of named, positioned rows or an
 * empty result. Each row wraps content whose paging comes from its events.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination

sealed class SearchResult {
    data class RowsSearchResult(
        val rows: List<RowSearchResult>
    ) : SearchResult()

    data class RowSearchResult(
        val name: String,
        val position: Int,
        val contentSearchResult: ContentSearchResult
    ) : SearchResult(), PaginationItem by contentSearchResult

    data class ContentSearchResult(
        val link: String? = null,
        val eventsWithPagination: EventsWithPagination
    ) : SearchResult(), PaginationItem by eventsWithPagination

    /**
     * Single shared instance for no results.
     */
    object EmptyResult : SearchResult()
}

package com.zenrorio.search.gateway

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.vod.model.Pagination

/**
 * Search requests: the feeds (rows) a pattern yields, one page of a feed's items, and the
 * channels whose names match.
 */
interface SearchGateway {
    /**
     * A null paginationType maps the items by their own item type only.
     */
    suspend fun searchWithLink(
        link: String,
        pagination: Pagination?,
        paginationType: PaginationType?
    ): EventsWithPagination

    suspend fun searchWithPattern(pattern: String): List<SearchFeed>

    suspend fun searchChannel(pattern: String): List<SearchCardObject>
}

package com.zenrorio.search

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.constant.SearchRowFeedType
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.search.model.SearchResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class SearchUseCaseImpl(
    private val searchGateway: SearchGateway,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SearchUseCase {

    /**
     * A pattern gives the rows of every feed that found something (EmptyResult when none did); a
     * url gives the next page of one row. Any failed request fails the whole search.
     */
    override suspend fun invoke(param: SearchUseCase.Param): CoroutineResult<SearchResult> {
        return try {
            CoroutineResult.Success(
                withContext(dispatcher) {
                    when (param) {
                        is SearchUseCase.Param.Pattern -> searchByPattern(param.pattern)
                        is SearchUseCase.Param.Url -> SearchResult.ContentSearchResult(
                            link = param.url,
                            eventsWithPagination = searchGateway.searchWithLink(
                                param.url,
                                param.pagination,
                                param.paginationType
                            )
                        )
                    }
                }
            )
        } catch (ce: CancellationException) {
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }

    private suspend fun searchByPattern(pattern: String): SearchResult {
        // Feeds without a position go last; rows with no items are dropped.
        val rows = searchGateway.searchWithPattern(pattern)
            .sortedBy { it.position ?: Int.MAX_VALUE }
            .mapNotNull { feed -> loadRow(feed, pattern) }
        return if (rows.isEmpty()) SearchResult.EmptyResult else SearchResult.RowsSearchResult(rows)
    }

    /**
     * Channels are searched locally by name; every other feed loads its first page from its url.
     * A NONE feed, or one without a url, gives no row.
     */
    private suspend fun loadRow(feed: SearchFeed, pattern: String): SearchResult.RowSearchResult? {
        val events = when (feed.feedType) {
            SearchRowFeedType.NONE -> return null
            SearchRowFeedType.SEARCH_CHANNEL -> EventsWithPagination(
                pagination = null,
                list = searchGateway.searchChannel(pattern)
            )
            else -> {
                val url = feed.searchUrl ?: return null
                searchGateway.searchWithLink(url, null, feed.feedType.toPaginationType())
            }
        }
        if (events.list.isEmpty()) return null
        return SearchResult.RowSearchResult(
            name = feed.name ?: "",
            position = feed.position ?: 0,
            contentSearchResult = SearchResult.ContentSearchResult(
                link = feed.searchUrl,
                eventsWithPagination = events
            )
        )
    }

    /**
     * Only person rows need their own item mapping; the others map by each item's type.
     */
    private fun SearchRowFeedType.toPaginationType(): PaginationType? = when (this) {
        SearchRowFeedType.SEARCH_PERSON -> PaginationType.PERSONS
        else -> null
    }
}

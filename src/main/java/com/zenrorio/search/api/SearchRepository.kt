/*
 * Implements search by calling the remote service for text-matched feeds and link-based item
 * pages, and by filtering the locally held channel list for channel search. Link searches go
 * through a private loader. It wraps the call in a CoroutineResult, unwraps it with getOrThrow,
 * reads pagination from the response meta, and maps each non-null item to a card object. For
 * channel search, a constructor flag picks either the smart filter or a plain name filter.
 */
package com.zenrorio.search.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.search.model.SearchMapObject
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.vod.model.Pagination
import java.util.concurrent.CancellationException

class SearchRepository(
    private val searchApiService: SearchApiService,
    private val channelsProvider: ChannelsRepository,
    private val channelToSearchCardObject: ChannelToSearchCardObject,
    private val searchItemToSearchCardObject: SearchItemToSearchCardObject,
    private val smartChannelsFilter: SmartChannelsFilter,
    private val isSmartFilterEnabled: Boolean
) : TimezoneInteractor, SearchGateway {

    companion object {
        private val TAG = SearchRepository::class.java.simpleName
    }

    /**
     * Pagination is taken only when meta is a MetaPagination, and absent or other meta gives null
     * pagination while data is still mapped. Items for which the mapper returns null are dropped.
     */
    @Throws(AppException::class)
    private suspend fun susLoadSearchItemsViaLink(
        searchUrl: String,
        limit: Int?,
        offset: Int?,
        paginationType: PaginationType?
    ): EventsWithPagination {
        // Cancellation is passed on, any other error is wrapped and rethrown by getOrThrow
        val result: CoroutineResult<Item.ReceiveArrayItem<SearchItemImpl>> = try {
            CoroutineResult.Success(
                searchApiService.susLoadSearchViaLink(
                    searchUrl,
                    getTimezonePostfix(),
                    limit,
                    offset
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not captured as a Failure and then raised
            // as an ordinary error.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val responsePage = result.getOrThrow()
        // takeIf runs before the cast, so meta of another type becomes null here instead of
        // failing the cast.
        val pagination = responsePage.meta
            ?.takeIf { it is MetaPagination }
            ?.run { this as MetaPagination }
            ?.pagination
        val channelsAsCardObjects = responsePage.data
            .filterNotNull()
            .mapNotNull { searchItemToSearchCardObject(SearchMapObject(paginationType, it)) }

        return EventsWithPagination(
            pagination,
            searchUrl,
            paginationType,
            channelsAsCardObjects
        )
    }

    /**
     * The page's nextPage is sent as the offset and its limit as the page size. With null
     * pagination, both query values are omitted.
     */
    @Throws(AppException::class)
    override suspend fun searchWithLink(
        link: String,
        pagination: Pagination?,
        paginationType: PaginationType?
    ): EventsWithPagination {
        return susLoadSearchItemsViaLink(
            link,
            pagination?.limit,
            pagination?.nextPage,
            paginationType
        )
    }

    /**
     * Null entries in the response data are dropped. Any service error propagates as thrown,
     * without the CoroutineResult wrapping used for link searches.
     */
    override suspend fun searchWithPattern(pattern: String): List<SearchFeed> {
        return searchApiService.susGetSearchRows(pattern)
            .data.filterNotNull()
    }

    override suspend fun searchChannel(pattern: String): List<SearchCardObject> {
        // The flag is fixed at construction, so every call on one instance uses the same filter.
        return if (isSmartFilterEnabled) {
            smartChannelsFilter(pattern)
        } else {
            defaultChannelsFilter(pattern)
        }
    }

    private fun smartChannelsFilter(pattern: String): List<SearchCardObject> {
        // With two arguments, this call resolves to the injected filter's invoke rather than
        // recursing into this one-argument method.
        return smartChannelsFilter(
            channelsProvider.getAllChannels(),
            pattern
        ).map { channelToSearchCardObject(it) }
    }

    private fun defaultChannelsFilter(pattern: String): List<SearchCardObject> {
        val allChannels = channelsProvider.getAllChannels()
        val filteredChannels = allChannels.filter {
            // Case-insensitive substring match, e.g. pattern "fir" keeps a channel named "First
            // News". An empty pattern matches every channel.
            it.name.contains(pattern, true)
        }
        return filteredChannels.map {
            channelToSearchCardObject(it)
        }
    }

}

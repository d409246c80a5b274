/*
 * Loads one page of programs for a group link through the search use case and feeds them into the
 * shared pagination grid. loadData runs the search on the IO dispatcher. It then either updates
 * pagination and grid data or shows an error. Progress is hidden whenever the launched job
 * completes. Titles join their parts with the "#_#" separator.
 */
package com.zenrorio.feature.grid.tv

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchResult
import com.zenrorio.tools.helpers.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GridProgramGroupViewModel(private val searchUseCase: SearchUseCase, private val statisticSender: StatisticSender) :
    AbstractPaginationGridViewModel<GridPayload.GridProgramGroup>() {

    /**
     * Program name and channel name are joined by the separator, so "News" and "One" give
     * "News#_#One".
     */
    override val pageTitle: String get() {
        return "${payload.name.programName}#_#${payload.name.channelName}"
    }

    override fun getCountTitle(count: Int): String {
        return title.value.toString() + " (${count} ${ResourceHelper.getString(R.string.contentgroup_video_amount)})"
    }

    override fun loadData() {
        // Does nothing while isLoading is true, so repeated calls do not launch overlapping
        // requests.
        if (!isLoading) {
            viewModelScope.launch {
                showProgress()
                val pagination = withContext(Dispatchers.IO) { loadPrograms(payload.groupLink) }
                if (pagination == null) {
                    showError()
                } else {
                    onProgramsLoaded(pagination)
                }
            }.invokeOnCompletion { hideProgress() }
        }
    }

    private fun onProgramsLoaded(withPagination: EventsWithPagination) {
        // Pagination is advanced even when the returned list is empty and the error state follows.
        withPagination.pagination?.let { updatePagination(it) }
        if (withPagination.list.isNullOrEmpty()) {
            showError()
        } else {
            setData(withPagination.list)
        }
    }

    suspend fun loadPrograms(link: String): EventsWithPagination? {
        // A failed search and any result other than ContentSearchResult both end as null, which
        // loadData turns into showError.
        val result = searchUseCase(SearchUseCase.Param.Url(link, pagination)).getOrNull()
        return (result as? SearchResult.ContentSearchResult)?.eventsWithPagination
    }

    fun sendStatistic(action: StatisticGroupSearch.SearchEvents){
        statisticSender.sendStatistic(action)
    }
}

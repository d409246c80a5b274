/*
 * Runs a text search through the search use case and turns each result row into a Leanback row for
 * the search screen, while also sending search statistics. startSearch cancels any earlier search
 * job, then launches a new one on the IO dispatcher that shows the progress bar, calls the use
 * case and either reports an empty state or builds rows. The class of a row's first item picks the
 * row kind (horizontal, vertical or square) and the presenter selector for the whole row. Rows are
 * delivered one at a time to the rows LiveData on the main thread, and the progress bar is hidden
 * when the job ends, however it ends.
 */
package com.zenrorio.feature.search

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch.SearchEvents
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.adapter.CatchupArrayObjectAdapter
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchCardObject.SearchChannel
import com.zenrorio.search.model.SearchCardObject.SearchEpg
import com.zenrorio.search.model.SearchCardObject.SearchEpg.SearchCatchup
import com.zenrorio.search.model.SearchCardObject.SearchEpg.SearchProgram
import com.zenrorio.search.model.SearchCardObject.SearchPerson
import com.zenrorio.search.model.SearchCardObject.SearchProgramGroup
import com.zenrorio.search.model.SearchCardObject.SearchVod
import com.zenrorio.search.model.SearchResult
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.SquareCardsPositionRow
import com.zenrorio.tools.helpers.model.VerticalCardsPositionRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.horizontal.ChannelCardPresenter
import com.zenrorio.ui.presenter.card.horizontal.ProgramCardPresenterImpl
import com.zenrorio.ui.presenter.card.horizontal.SearchProgramGroupCardPresenter
import com.zenrorio.ui.presenter.card.person.PersonCardPresenter
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragmentViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    channelsProvider: ChannelsProvider,
    private val statisticSender: StatisticSender,
    private val searchUseCase: SearchUseCase,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Holds the running search so the next startSearch can cancel it before starting another; null
     * until the first search.
     */
    private var searchJob: Job? = null

    /**
     * Carries View.VISIBLE or View.GONE, posted from the background job and from its completion
     * handler.
     */
    private val _progressBarVisibility = MutableLiveData<Int>()
    /**
     * True means the search failed, false means it succeeded with no results; both tell the screen
     * to show the empty state.
     */
    private val _emptyRow = MutableLiveData<Boolean>()
    private val _updateVodAdapter = MutableLiveData<Any>()
    internal val _rows = MutableLiveData<PositionRow>()
    val progressBarVisibility: LiveData<Int> = _progressBarVisibility
    val emptyRow: LiveData<Boolean> = _emptyRow
    val updateVodAdapter: LiveData<Any> = _updateVodAdapter
    val rows: LiveData<PositionRow> = _rows

    private var searchQuery: String? = null

    /**
     * Each selector maps an item class to its card presenter and is shared by every row of that
     * kind built here, so one row can mix channels, programs and program groups.
     */
    private val horizontalClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SearchCatchup::class, ProgramCardPresenterImpl(channelsProvider))
        .addClassPresenter(SearchProgram::class, ProgramCardPresenterImpl(channelsProvider))
        .addClassPresenter(SearchChannel::class, ChannelCardPresenter(channelsProvider))
        .addClassPresenter(SearchProgramGroup::class, SearchProgramGroupCardPresenter())

    private val verticalClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SearchVod::class, VodFilmCardPresenter())

    private val squareClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SearchPerson::class, PersonCardPresenter())

    fun sendStatistic(action: SearchEvents) {
        statisticSender.sendStatistic(action)
    }

    /**
     * An empty pattern only cancels the running search: no new search, no statistic, and
     * searchQuery keeps its previous value.
     */
    fun startSearch(searchPattern: String) {
        searchJob?.cancel()
        if (searchPattern.isNotEmpty()) {
            searchAction(searchPattern)
            sendStatistic(SearchEvents.SearchQuerySend(searchPattern))
            searchQuery = searchPattern
        }
    }

    private fun searchAction(searchPattern: String) {
        // The job runs off the main thread, so visibility and empty-state updates use postValue
        // rather than setting the value directly.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            _progressBarVisibility.postValue(View.VISIBLE)

            when (val result = searchUseCase.invoke(SearchUseCase.Param.Pattern(searchPattern))) {
                is CoroutineResult.Failure -> {
                    loge("searchAction ", TAG, result.value)
                    addEmptyRow(true)
                }
                is CoroutineResult.Success -> {
                    // If a newer startSearch cancelled this job while the use case was running,
                    // this throws CancellationException, so stale results never reach the rows.
                    ensureActive()
                    onSearchSucceeded(result.value)
                }
            }
        }

        // Registered on the job itself, so it runs whether the search succeeds, fails or is
        // cancelled, and the spinner is hidden in every case.
        searchJob?.invokeOnCompletion {
            _progressBarVisibility.postValue(View.GONE)
        }
    }

    private suspend fun onSearchSucceeded(searchResult: SearchResult) {
        when {
            // Any other SearchResult type falls through both branches, and nothing is shown beyond
            // hiding the progress bar.
            searchResult == SearchResult.EmptyResult -> addEmptyRow(false)
            searchResult is SearchResult.RowsSearchResult -> addNotEmptyRows(searchResult)
        }
    }

    private suspend fun addNotEmptyRows(searchResult: SearchResult.RowsSearchResult) {
        // Rows whose list is empty map to null and are dropped. Each remaining row is set on the
        // main thread one after another, because several postValue calls made before the main
        // thread runs would deliver only the last row.
        searchResult.rows.mapNotNull { rowSearchResult ->
            toPositionRow(rowSearchResult)
        }.forEach { row ->
            withContext(Dispatchers.Main) {
                _rows.value = row
            }
        }

    }

    private fun toPositionRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow? {
        // Branches are tried in order, so a first item that is a SearchCatchup gets the catchup
        // adapter before the broader SearchEpg branch is reached. For example, a list starting
        // with a SearchVod becomes a vertical row that uses VodFilmCardPresenter.
        return when (rowSearchResult.contentSearchResult.eventsWithPagination.list.firstOrNull()) {
            null -> null
            is SearchCatchup -> createHorizontalRowCatchup(rowSearchResult)
            is SearchChannel, is SearchEpg, is SearchProgramGroup -> createHorizontalRow(rowSearchResult)
            is SearchVod -> createVerticalRow(rowSearchResult)
            is SearchPerson -> createSquareRow(rowSearchResult)
        }
    }

    private fun createHorizontalRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow = HorizontalCardsPositionRow(
        header = HeaderItem(rowSearchResult.name),
        arrayObjectAdapter = ArrayObjectAdapter(horizontalClassPresenterSelector).apply {
            // Fills the new, empty adapter with the whole result list. Position and pagination
            // come from the row, and the pagination URL comes from the content result's link.
            addAll(0, rowSearchResult.contentSearchResult.eventsWithPagination.list)
        },
        position = rowSearchResult.position,
        pagination = rowSearchResult.pagination,
        paginationUrl = rowSearchResult.contentSearchResult.link,
    )

    private fun createHorizontalRowCatchup(rowSearchResult: SearchResult.RowSearchResult): PositionRow =
        HorizontalCardsPositionRow(
            header = HeaderItem(rowSearchResult.name),
            arrayObjectAdapter = CatchupArrayObjectAdapter(horizontalClassPresenterSelector).apply {
                addAll(0, rowSearchResult.contentSearchResult.eventsWithPagination.list)
            },
            position = rowSearchResult.position,
            pagination = rowSearchResult.pagination,
            paginationUrl = rowSearchResult.contentSearchResult.link,
        )

    private fun createVerticalRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow = VerticalCardsPositionRow(
        header = HeaderItem(rowSearchResult.name),
        arrayObjectAdapter = ArrayObjectAdapter(verticalClassPresenterSelector).apply {
            addAll(0, rowSearchResult.contentSearchResult.eventsWithPagination.list)
        },
        position = rowSearchResult.position,
        pagination = rowSearchResult.pagination,
        paginationUrl = rowSearchResult.contentSearchResult.link,
    )

    private fun createSquareRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow = SquareCardsPositionRow(
        header = HeaderItem(rowSearchResult.name),
        arrayObjectAdapter = ArrayObjectAdapter(squareClassPresenterSelector).apply {
            addAll(0, rowSearchResult.contentSearchResult.eventsWithPagination.list)
        },
        position = rowSearchResult.position,
        pagination = rowSearchResult.pagination,
        paginationUrl = rowSearchResult.contentSearchResult.link,
    )

    /**
     * Posts the value because it is called from the IO job.
     */
    private fun addEmptyRow(isError: Boolean) {
        _emptyRow.postValue(isError)
    }

    companion object {
        /**
         * Log tag used when a search fails.
         */
        val TAG: String = SearchFragmentViewModel::class.java.simpleName
    }
}

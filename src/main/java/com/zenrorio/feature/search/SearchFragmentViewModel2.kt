/*
 * Runs a text search through SearchUseCase on a background coroutine and turns each returned row
 * into a Leanback row for the search screen. startSearch cancels any running search and calls
 * searchAction, which shows the progress bar, awaits the use case, and on success maps rows
 * through toPositionRow into horizontal or vertical PositionRows emitted one at a time on rows. A
 * failed request or an empty result is reported on emptyRow instead. The progress bar is hidden
 * whenever the job ends, cancellation included. The two presenter selectors are built once and
 * shared by every row adapter this view model creates.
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
import com.zenrorio.feature.search.presenter.searchcard.SearchProgramGroupCardPresenter
import com.zenrorio.feature.showcase.presenter.ChannelCardPresenter
import com.zenrorio.feature.showcase.presenter.ProgramCardPresenterImpl
import com.zenrorio.feature.showcase.presenter.VodFilmCardPresenter
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.adapter.CatchupArrayObjectAdapter
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchResult
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.VerticalCardsPositionRow
import com.zenrorio.tools.helpers.ui.CustomClassPresenterSelector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The channelsProvider constructor argument is used only to build the channel and program card
 * presenters below.
 */
class SearchFragmentViewModel2(
    ottSignalStatusHelper: OttSignalStatusHelper,
    channelsProvider: ChannelsProvider,
    private val statisticSender: StatisticSender,
    private val searchUseCase: SearchUseCase,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    companion object {
        val TAG: String = SearchFragmentViewModel2::class.java.simpleName
    }

    /**
     * Holds the most recently launched search so that the next call to startSearch can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Set to the last non-empty pattern, after its search has been launched.
     */
    private var searchQuery: String? = null

    // universal objects for all rows
    private val _progressBarVisibility = MutableLiveData<Int>()
    /**
     * True means the request failed; false means the search succeeded but returned EmptyResult.
     */
    private val _emptyRow = MutableLiveData<Boolean>()
    private val _updateVodAdapter = MutableLiveData<Any>()

    /**
     * Each value is a single row, so a result with three rows produces three emissions in the
     * order the use case returned them.
     */
    internal val _rows = MutableLiveData<PositionRow>()

    val progressBarVisibility: LiveData<Int> = _progressBarVisibility
    val emptyRow: LiveData<Boolean> = _emptyRow
    val updateVodAdapter: LiveData<Any> = _updateVodAdapter
    val rows: LiveData<PositionRow> = _rows

    /**
     * Presenters are chosen by the card's class; catchup and program cards each get their own
     * ProgramCardPresenterImpl instance.
     */
    private val horizontalClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(
            SearchCardObject.SearchEpg.SearchCatchup::class,
            ProgramCardPresenterImpl(channelsProvider)
        )
        .addClassPresenter(
            SearchCardObject.SearchEpg.SearchProgram::class,
            ProgramCardPresenterImpl(channelsProvider)
        )
        .addClassPresenter(
            SearchCardObject.SearchChannel::class,
            ChannelCardPresenter(channelsProvider)
        )
        .addClassPresenter(
            SearchCardObject.SearchProgramGroup::class,
            SearchProgramGroupCardPresenter(),
        )

    /**
     * Only SearchVod cards have a presenter here, so VOD rows are built from this selector.
     */
    private val verticalClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(
            SearchCardObject.SearchVod::class,
            VodFilmCardPresenter(),
        )

    fun sendStatistic(action: StatisticGroupSearch.SearchEvents) {
        statisticSender.sendStatistic(action)
    }

    /**
     * start new search
     */
    fun startSearch(searchPattern: String) {
        // Cancels before checking the pattern, so an empty pattern still stops the previous search
        // without starting a new one; the cancelled job's completion handler then hides the
        // progress bar.
        searchJob?.cancel()
        if (searchPattern.isNotEmpty()) {
            searchAction(searchPattern)
            sendStatistic(StatisticGroupSearch.SearchEvents.SearchQuerySend(searchPattern))
            searchQuery = searchPattern
        }
    }

    private fun searchAction(searchPattern: String) {
        // The coroutine runs on Dispatchers.IO, so LiveData updates made directly inside it use
        // postValue.
        searchJob = viewModelScope.launch(Dispatchers.IO) {

            _progressBarVisibility.postValue(View.VISIBLE)
            // wait result of search
            when (val result = searchUseCase(SearchUseCase.Param.Pattern(searchPattern))) {
                is CoroutineResult.Failure -> {
                    loge("searchAction ", TAG, result.value)
                    addEmptyRow(true)
                }

                is CoroutineResult.Success -> {
                    // check is coroutine active
                    ensureActive()
                    // The ensureActive call above throws if a newer search cancelled this job
                    // while the use case was running, so stale rows are never emitted.
                    onSearchSucceeded(result.value)
                }
            }

        }
        // hide progress bar when job completes
        searchJob?.invokeOnCompletion {
            // invokeOnCompletion fires on normal completion, on failure and on cancellation, so
            // the spinner is hidden in every case.
            _progressBarVisibility.postValue(View.GONE)
        }
    }

    /**
     * called when request is successful
     */
    private suspend fun onSearchSucceeded(searchResult: SearchResult) {
        // Any other SearchResult kind matches neither branch, so nothing is emitted apart from
        // hiding the progress bar.
        when {
            searchResult == SearchResult.EmptyResult -> addEmptyRow(false)
            searchResult is SearchResult.RowsSearchResult -> addNotEmptyRows(searchResult)
        }
    }

    private suspend fun addNotEmptyRows(searchResult: SearchResult.RowsSearchResult) {

        // convert SearchResult to PositionRow
        searchResult.rows.mapNotNull { toPositionRow(it) }
            // post to livedata in UI thread
            .forEach {
                // Switching to Main lets setValue deliver every row in order; repeated postValue
                // calls from IO can merge, and observers would then see only the last row.
                withContext(Dispatchers.Main) {
                    _rows.value = it
                }
            }
    }

    private fun toPositionRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow? {

        val firstCardObject =
            rowSearchResult.contentSearchResult.eventsWithPagination.list.firstOrNull()

        // The row type is decided from the first card alone; an empty list gives null and the row
        // is skipped. Branches are tested in order, so the catchup case is taken before the
        // broader SearchEpg case.
        return when (firstCardObject) {
            null -> null

            is SearchCardObject.SearchEpg.SearchCatchup -> createHorizontalRowCatchup(
                rowSearchResult
            )

            // create horizontal rows
            is SearchCardObject.SearchChannel,
            is SearchCardObject.SearchEpg,
            is SearchCardObject.SearchProgramGroup -> createHorizontalRow(rowSearchResult)

            // create vertical row
            is SearchCardObject.SearchVod -> createVerticalRow(rowSearchResult)
            else -> null
        }
    }

    /**
     * Epg row
     */
    private fun createHorizontalRow(
        rowSearchResult: SearchResult.RowSearchResult
    ): PositionRow {
        val rowItem = HeaderItem(rowSearchResult.name)
        val rowAdapter =
            ArrayObjectAdapter(horizontalClassPresenterSelector)

        // A fresh adapter starts empty, so inserting at index 0 keeps the result list's order as
        // the display order.
        rowAdapter.addAll(
            0,
            rowSearchResult.contentSearchResult.eventsWithPagination.list
        )
        // The row's position, pagination flag and link are copied unchanged from the search
        // result.
        return HorizontalCardsPositionRow(
            rowItem,
            rowAdapter,
            position = rowSearchResult.position,
            pagination = rowSearchResult.pagination,
            paginationUrl = rowSearchResult.contentSearchResult.link
        )
    }

    /**
     * Catchup row
     */
    private fun createHorizontalRowCatchup(
        rowSearchResult: SearchResult.RowSearchResult
    ): PositionRow {
        val rowItem = HeaderItem(rowSearchResult.name)
        // Uses the catchup-specific adapter class but the same horizontal presenter selector as
        // the other horizontal rows.
        val rowAdapter = CatchupArrayObjectAdapter(horizontalClassPresenterSelector)

        rowAdapter.addAll(
            0,
            rowSearchResult.contentSearchResult.eventsWithPagination.list
        )
        return HorizontalCardsPositionRow(
            rowItem,
            rowAdapter,
            position = rowSearchResult.position,
            pagination = rowSearchResult.pagination,
            paginationUrl = rowSearchResult.contentSearchResult.link
        )
    }

    /**
     * Vod row
     */
    private fun createVerticalRow(rowSearchResult: SearchResult.RowSearchResult): PositionRow {
        val rowItem = HeaderItem(rowSearchResult.name)
        val rowAdapter = ArrayObjectAdapter(verticalClassPresenterSelector)
        rowAdapter.addAll(
            0,
            rowSearchResult.contentSearchResult.eventsWithPagination.list
        )
        // Built like the horizontal rows, but as a VerticalCardsPositionRow backed by the VOD
        // presenter selector.
        return VerticalCardsPositionRow(
            rowItem,
            rowAdapter,
            position = rowSearchResult.position,
            pagination = rowSearchResult.pagination,
            paginationUrl = rowSearchResult.contentSearchResult.link
        )
    }

    private fun addEmptyRow(isError: Boolean) {
        // Uses postValue because it is called from the IO coroutine.
        _emptyRow.postValue(isError)
    }

}

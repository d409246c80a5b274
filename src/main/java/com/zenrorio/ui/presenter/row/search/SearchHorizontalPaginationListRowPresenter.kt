/*
 * Presents a paginated Leanback list row of search results laid out as horizontal cards.
 * createRowViewHolder builds the row view and the pagination holder, then attaches the base
 * class's pagination scroll listener, a key handler and the item click listener. loadMore uses the
 * holder's pagination URL, pagination and pagination type to run SearchUseCase on the IO
 * dispatcher. It then appends any content results to the same holder on the main thread through
 * updateItems. rowView is replaced each time a holder is created.
 */
package com.zenrorio.ui.presenter.row.search

import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchResult
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.ui.presenter.row.PaginationListRowPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchHorizontalPaginationListRowPresenter<T>(
    zoomFactor: Int,
    onItemClickListener: BaseOnItemViewClickedListener<T>,
    private val searchUseCase: SearchUseCase
) : PaginationListRowPresenter<T>(zoomFactor, onItemClickListener) {
    /**
     * Holds the row view of the most recently created holder; reading it before the first
     * createRowViewHolder throws UninitializedPropertyAccessException.
     */
    lateinit var rowView: ProgramListRowView

    override fun loadMore(viewHolder: ViewHolder) {
        // If the holder has no pagination URL, no request is made.
        viewHolder.paginationUrl?.let {
            GlobalScope.launch(Dispatchers.Main) {
                // The coroutine starts on the main dispatcher, suspends here while the search runs
                // on the IO dispatcher, and resumes on the main dispatcher for updateItems.
                val result = withContext(Dispatchers.IO) {
                    searchUseCase(
                        SearchUseCase.Param.Url(
                            it,
                            viewHolder.pagination,
                            viewHolder.paginationType
                        )
                    )
                }
                // When getOrNull yields null, nothing is appended.
                result.getOrNull()?.let {
                    when (it) {
                        is SearchResult.ContentSearchResult -> {
                            // Only content results carry items for this row; any other result kind
                            // leaves the row unchanged.
                            updateItems(viewHolder, it.eventsWithPagination)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        setExpandedRowHeight(0)
        rowView = ProgramListRowViewHorizontalCards(parent.context, true)
        // The cast throws ClassCastException if the row view's grid is not a HorizontalGridView.
        val gridView = rowView.gridView as HorizontalGridView
        val viewHolder = PaginationListRowPresenter.ViewHolder(
            rowView,
            gridView,
            this as ListRowPresenter
        )
        // When gridView is null, no pagination scroll listener is attached.
        rowView.gridView?.let {
            it.addOnScrollListener(
                getPaginationsOnScrollListener(
                    viewHolder, it
                )
            )
        }
        // A null key event returns false, so it is not consumed.
        viewHolder.setOnKeyListener { _, _, event ->
            event?.let { isEventHandled(it) } ?: false
        }
        viewHolder.setOnItemViewClickedListener(onItemClickListener)
        return viewHolder
    }

}

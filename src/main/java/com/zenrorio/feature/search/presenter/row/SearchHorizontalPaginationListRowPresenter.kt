/*
 * Shows one paginated search result row of horizontal cards. createRowViewHolder builds the row
 * view and connects its grid's scroll listener, key handling and item clicks to one holder.
 * loadMore then uses that holder's pagination URL to fetch the next page on the IO dispatcher and
 * passes it to updateItems on the main thread.
 */
package com.zenrorio.feature.search.presenter.row

import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchResult
import com.zenrorio.ui.presenter.row.PaginationListRowPresenter
import com.zenrorio.ui.custom.ProgramHorizontalGridView
import com.zenrorio.ui.custom.ProgramListRowView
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
     * Set again on each createRowViewHolder call, so it points only to the newest row; reading it
     * before the first call throws.
     */
    lateinit var rowView: ProgramListRowView
    override fun loadMore(viewHolder: PaginationListRowPresenter.ViewHolder) {
        val paginationUrl = viewHolder.paginationUrl
        if (paginationUrl != null) {
            // The coroutine runs in GlobalScope, so it is not tied to the view's lifecycle and can
            // still finish after the row is gone.
            GlobalScope.launch(Dispatchers.Main) {
                val searchResult =
                    withContext(Dispatchers.IO) {
                        searchUseCase.invoke(SearchUseCase.Param.Url(paginationUrl, viewHolder.pagination))
                    }.getOrNull()
                        // A null result, or any result that is not a ContentSearchResult, becomes
                        // null here, and the row's items stay as they were.
                        as? SearchResult.ContentSearchResult
                searchResult?.let { updateItems(viewHolder, it.eventsWithPagination) }
            }
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        setExpandedRowHeight(0)
        rowView = ProgramListRowViewHorizontalCards(parent.context, true)
        val holder =
            PaginationListRowPresenter.ViewHolder(rowView, rowView.gridView as HorizontalGridView, this as ListRowPresenter)
        rowView.gridView?.setOnScrollListener(
            getPaginationsOnScrollListener(holder, rowView.gridView as ProgramHorizontalGridView)
        )
        holder.setOnKeyListener { _, _, event ->
            event?.let {
                isEventHandled(it)
            } ?: false
        }
        holder.setOnItemViewClickedListener(onItemClickListener)
        return holder
    }

}

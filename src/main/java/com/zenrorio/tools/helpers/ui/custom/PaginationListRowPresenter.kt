/*
 * Base leanback row presenter for rows that grow page by page. Binding resets the holder and, for
 * a PaginationItem, copies the row's ArrayObjectAdapter, pagination and paginationUrl into it. A
 * listener from getPaginationsOnScrollListener calls the abstract loadMore, and the fetched page
 * comes back through updateItems. The holder's isLoading flag links the two steps: set before
 * loadMore, cleared only by updateItems or a rebind.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.view.KeyEvent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.feature.grid.PaginationScrollListener
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.tools.extensions.logd
import com.zenrorio.vod.model.Pagination

abstract class PaginationListRowPresenter<T>(zoomFactor: Int, protected val onItemClickListener: BaseOnItemViewClickedListener<T>) : ListRowPresenter(zoomFactor), LowSpeedScrollConsumer {

    /**
     * Storage that LowSpeedScrollConsumer needs for the last key event and its time; starting null
     * means the first event is never reported as handled.
     */
    override var lastEventWithTime: Pair<KeyEvent, Long>? = null

    /**
     * Copies the row's adapter and pagination data into the view holder
     * so the scroll listener can load the next page.
     */

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)

        (holder as? ViewHolder)?.apply {
            // Cleared first because holders are reused: an item without pagination must not keep
            // the previous row's adapter or loading flag.
            isLoading = false
            adapter = null
            pagination = null
            paginationUrl = null
        }

        (item as? PaginationItem)?.let { items ->
            (holder as? ViewHolder)?.apply {
                // If the item is a PaginationItem but not a ListRow with an ArrayObjectAdapter,
                // adapter stays null and updateItems appends nothing.
                adapter = (item as? ListRow)?.adapter as? ArrayObjectAdapter
                pagination = items.pagination
                paginationUrl = items.paginationUrl
            }
        }
    }

    protected fun getPaginationsOnScrollListener(viewHolder: ViewHolder, recyclerView: RecyclerView) = object : PaginationScrollListener(recyclerView) {

        override var maxItemsInRow = 1

        override fun loadMoreItems() {
            // Marked before loading so further scroll callbacks do not request the same page
            // again; only updateItems or a rebind of the row clears it.
            viewHolder.isLoading = true
            logd("loadMoreItems ${viewHolder.pagination}", TAG)
            this@PaginationListRowPresenter.loadMore(viewHolder)
        }

        // A missing pagination counts as the last page, so rows bound without pagination data
        // report no further pages.
        override fun isLastPage() = viewHolder.pagination?.isLastPage ?: true
        override val isLoading get() = viewHolder.isLoading
    }

    /**
     * Appends the loaded page to the row, keeping the grid's scroll position.
     */
    fun updateItems(viewHolder: ViewHolder, eventsWithPagination: EventsWithPagination) {
        // Drops a result that arrives when no load is pending, for example after a rebind reset
        // the flag.
        if (!viewHolder.isLoading) return
        viewHolder.isLoading = false
        viewHolder.pagination = eventsWithPagination.pagination
        // Saved before the append and restored after it; new items go after the last index, so a
        // row of 20 gets the page at positions 20 onward.
        val state = viewHolder.gridView.layoutManager?.onSaveInstanceState()
        viewHolder.adapter?.let { adapter ->
            adapter.addAll(adapter.size(), eventsWithPagination.list)
        }
        viewHolder.gridView.layoutManager?.onRestoreInstanceState(state)
    }

    abstract fun loadMore(viewHolder: ViewHolder)

    class ViewHolder(val view: ProgramListRowView, gridView: HorizontalGridView?, listRowPresenter: ListRowPresenter) : ListRowPresenter.ViewHolder(view, gridView, listRowPresenter) {

        var adapter: ArrayObjectAdapter? = null
        var isLoading = false
        var pagination: Pagination? = null
        var paginationUrl: String? = null
    }

    companion object {
        private const val TAG = "PaginationListRowPresenter"
    }
}

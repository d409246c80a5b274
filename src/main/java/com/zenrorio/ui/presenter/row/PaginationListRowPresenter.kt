/*
 * Base presenter for rows that load more items as the user scrolls. On bind, the holder's paging
 * state is cleared and then copied from a PaginationItem row. The listener from
 * getPaginationsOnScrollListener sets isLoading and calls the subclass's loadMore. The subclass
 * then hands the result to updateItems, which appends it and clears isLoading. So isLoading both
 * marks a request in flight and filters responses.
 */
package com.zenrorio.ui.presenter.row

import android.view.KeyEvent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.feature.grid.PaginationScrollListener
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.tools.extensions.logd
import com.zenrorio.ui.custom.LowSpeedScrollConsumer
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.vod.model.Pagination

abstract class PaginationListRowPresenter<T>(
  zoomFactor: Int,
  protected val onItemClickListener: BaseOnItemViewClickedListener<T>
) : ListRowPresenter(zoomFactor), LowSpeedScrollConsumer {

  /**
   * Implementations pass the result to updateItems with this same holder; until then its isLoading
   * stays true.
   */
  abstract fun loadMore(viewHolder: ViewHolder)

  override var lastEventWithTime: Pair<KeyEvent, Long>? = null

  protected fun getPaginationsOnScrollListener(
    viewHolder: ViewHolder,
    recyclerView: RecyclerView
  ) = object : PaginationScrollListener(recyclerView) {
    override var maxItemsInRow: Int = 1

    override fun loadMoreItems() {
      viewHolder.isLoading = true
      logd("loadMoreItems " + viewHolder.pagination, TAG)
      loadMore(viewHolder)
    }

    // A holder without pagination counts as on its last page.
    override fun isLastPage(): Boolean =
      viewHolder.pagination?.isLastPage ?: true

    override val isLoading: Boolean
      get() = viewHolder.isLoading
  }

  override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
    super.onBindRowViewHolder(holder, item)

    (holder as? ViewHolder)?.apply {
      // Holders are reused across rows, so paging state from an earlier row is cleared before
      // anything is copied.
      isLoading = false
      adapter = null
      pagination = null
      paginationUrl = null
      paginationType = null
    }

    // Items that are not a PaginationItem return early with the holder's fields cleared.
    with(item as? PaginationItem ?: return) {
      (holder as? ViewHolder)?.apply {
        // The adapter is set only when the item is also a ListRow backed by an ArrayObjectAdapter;
        // otherwise it stays null and updateItems appends nothing.
        adapter = (item as? ListRow)?.adapter as? ArrayObjectAdapter
      }
      (holder as? ViewHolder)?.apply { pagination = this@with.pagination }
      (holder as? ViewHolder)?.apply { paginationUrl = this@with.paginationUrl }
      (holder as? ViewHolder)?.apply { paginationType = this@with.paginationType }
    }
  }

  class ViewHolder(
    val view: ProgramListRowView,
    gridView: HorizontalGridView?,
    listRowPresenter: ListRowPresenter
  ) : ListRowPresenter.ViewHolder(view, gridView, listRowPresenter) {
    var adapter: ArrayObjectAdapter? = null
    var pagination: Pagination? = null
    var paginationUrl: String? = null
    var paginationType: PaginationType? = null
    var isLoading: Boolean = false
  }

  fun updateItems(viewHolder: ViewHolder, eventsWithPagination: EventsWithPagination) {
    // Drops a result when no load is pending, for example after a rebind reset isLoading to false.
    if (!viewHolder.isLoading) return
    viewHolder.isLoading = false
    viewHolder.pagination = eventsWithPagination.pagination
    val layoutManager = viewHolder.gridView.layoutManager
    // The layout manager's state is saved before the insert and restored after it, so the grid
    // keeps its scroll state across the append.
    val oldPos = layoutManager?.onSaveInstanceState()
    // Appends at the end: with 20 items present, the new ones start at index 20.
    viewHolder.adapter?.addAll(viewHolder.adapter?.size() ?: 0, eventsWithPagination.list)
    layoutManager?.onRestoreInstanceState(oldPos)
  }

  companion object {
    private const val TAG = "PaginationListRowPresenter"
  }
}

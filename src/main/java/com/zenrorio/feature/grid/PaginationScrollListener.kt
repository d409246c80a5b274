/*
 * Asks for the next page when a scrolled grid reaches its last full row. On each scroll it takes
 * the last visible adapter position, subtracts the header items and turns it into a row number
 * using maxItemsInRow. It compares that row with the count of full rows in the adapter. Subclasses
 * supply isLastPage, isLoading and loadMoreItems, and loadMoreItems runs only while neither of the
 * first two reports true.
 */
package com.zenrorio.feature.grid

import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.tools.extensions.logd
import com.zenrorio.ui.RecyclerViewPositionHelper

abstract class PaginationScrollListener constructor(
    recyclerView: RecyclerView,
    private val headerItemsCount: Int = 0,
    private val isHardLogic: Boolean = true
) :
    RecyclerView.OnScrollListener() {
    private val helper: RecyclerViewPositionHelper =
        RecyclerViewPositionHelper.createHelper(recyclerView)
    open var maxItemsInRow = MAX_ITEMS_IN_ROW
    abstract fun isLastPage(): Boolean
    abstract val isLoading: Boolean
    protected abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // With isHardLogic, only completely visible items count, so loading starts later than with
        // partially visible ones.
        val visibleItemCount = (if (isHardLogic) {
            helper.findLastCompletelyVisibleItemPosition()
        } else {
            helper.findLastVisibleItemPosition()
        }) - headerItemsCount
        val visiblePosition = ((if (isHardLogic) {
            helper.findFirstCompletelyVisibleItemPosition()
        } else {
            helper.findFirstVisibleItemPosition()
        }) - headerItemsCount).coerceAtLeast(0)
        // Example with 5 per row, no headers and 20 items: last position 12 gives 12/5+1 = 3 rows
        // against 4, so nothing loads; position 15 gives 4 rows, which triggers loading. Integer
        // division means a partial last row, as with 22 items, is not counted.
        val visibleLineCount = visibleItemCount / maxItemsInRow + 1
        val totalLinesCount = (helper.itemCount - headerItemsCount) / maxItemsInRow
        logd(
            "onScrolled isLastPage: " + isLastPage() +
                "  isLoading: " + isLoading +
                " visibleItemCount: " + visibleLineCount +
                " totalItemCount: " + totalLinesCount,
            TAG
        )
        if (!isLastPage() && !isLoading) {
            if (visibleLineCount >= totalLinesCount) {
                loadMoreItems()
            }
        }
    }

    companion object {
        private const val TAG = "PaginationScroll"
        private const val MAX_ITEMS_IN_ROW = 5
    }

}

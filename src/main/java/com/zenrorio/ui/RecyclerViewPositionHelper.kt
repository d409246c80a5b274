package com.zenrorio.ui

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the first and last (completely) visible adapter positions of a RecyclerView whatever its
 * layout manager is (e.g. leanback's grid manager, which has no such methods), from the laid out
 * children and the layout manager's scroll direction. Positions are RecyclerView.NO_POSITION when
 * no child qualifies.
 */
class RecyclerViewPositionHelper private constructor(private val recyclerView: RecyclerView) {

    private val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager

    /**
     * The number of items in the adapter bound to the RecyclerView.
     */
    val itemCount: Int
        get() = layoutManager?.itemCount ?: 0

    fun findFirstVisibleItemPosition(): Int =
        positionOf(findOneVisibleChild(0, childCount(), false, true))

    fun findFirstCompletelyVisibleItemPosition(): Int =
        positionOf(findOneVisibleChild(0, childCount(), true, false))

    fun findLastVisibleItemPosition(): Int =
        positionOf(findOneVisibleChild(childCount() - 1, -1, false, true))

    fun findLastCompletelyVisibleItemPosition(): Int =
        positionOf(findOneVisibleChild(childCount() - 1, -1, true, false))

    private fun childCount(): Int = layoutManager?.childCount ?: 0

    private fun positionOf(child: View?): Int =
        if (child == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(child)

    /**
     * Walks the children from fromIndex towards toIndex (exclusive) and returns the first one that
     * is visible (completely, when completelyVisible) between the padded start and end; with
     * acceptPartiallyVisible, a partly visible child is returned when no complete one is found.
     */
    private fun findOneVisibleChild(
        fromIndex: Int,
        toIndex: Int,
        completelyVisible: Boolean,
        acceptPartiallyVisible: Boolean
    ): View? {
        val manager = layoutManager ?: return null
        val helper = if (manager.canScrollVertically()) {
            OrientationHelper.createVerticalHelper(manager)
        } else {
            OrientationHelper.createHorizontalHelper(manager)
        }
        val start = helper.startAfterPadding
        val end = helper.endAfterPadding
        val next = if (toIndex > fromIndex) 1 else -1
        var partiallyVisible: View? = null
        var i = fromIndex
        while (i != toIndex) {
            val child = manager.getChildAt(i)
            if (child != null) {
                val childStart = helper.getDecoratedStart(child)
                val childEnd = helper.getDecoratedEnd(child)
                if (childStart < end && childEnd > start) {
                    if (!completelyVisible) {
                        return child
                    }
                    if (childStart >= start && childEnd <= end) {
                        return child
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child
                    }
                }
            }
            i += next
        }
        return partiallyVisible
    }

    companion object {
        @JvmStatic
        fun createHelper(recyclerView: RecyclerView): RecyclerViewPositionHelper =
            RecyclerViewPositionHelper(recyclerView)
    }
}

/*
 * A Leanback horizontal grid that can wrap its selection around both ends, and whose focus search
 * never returns null.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

class ProgramHorizontalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    companion object {
        val TAG = "ProgramHorizontalGridView"
    }

    private var isLast = false
    private var isScrollToEdgeEnabled = true
    private var canScrollToEdge = true

    /**
     * Sets both edge flags together; the wrap check reads only canScrollToEdge.
     */
    fun setIsScrollToEdgeEnabled(value: Boolean) {
        isScrollToEdgeEnabled = value
        canScrollToEdge = value
    }

    override fun focusSearch(focused: View, direction: Int): View {
        checkFocusedDirection(direction)
        val searchResult: View? = super.focusSearch(focused, direction)
        // A null search result keeps focus on the current view instead of letting it leave the
        // grid.
        return searchResult ?: focused
    }

    private fun checkFocusedDirection(direction: Int) {
        adapter?.let {
            when {
                // Runs before the default search. With 5 items and position 4 selected, pressing
                // right with wrapping on selects position 0; at position 0, pressing left selects
                // 4. Without an adapter nothing changes.
                it.itemCount - 1 == selectedPosition && direction == View.FOCUS_RIGHT && canScrollToEdge -> {
                    isLast = true
                    super.setSelectedPosition(0)
                }
                selectedPosition == 0 && direction == View.FOCUS_LEFT && canScrollToEdge -> {
                    isLast = true
                    super.setSelectedPosition(it.itemCount - 1)
                }
            }
        }
    }
}

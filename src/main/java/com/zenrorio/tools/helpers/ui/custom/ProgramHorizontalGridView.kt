/*
 * Horizontal grid that, once edge scrolling is switched on, wraps the selection when a focus
 * search goes past either end.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

/**
 * Horizontal grid that can wrap the selection from one edge to the other.
 *
 */
class ProgramHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {
    /**
     * Changed only by setIsScrollToEdgeEnabled, so wrapping stays off until that is called, even
     * though isScrollToEdgeEnabled starts true.
     */
    private var canScrollToEdge = false
    private var isLast = false
    private var isScrollToEdgeEnabled = true

    fun setIsScrollToEdgeEnabled(isEnabled: Boolean) {
        isScrollToEdgeEnabled = isEnabled
        canScrollToEdge = isEnabled
    }

    /**
     * Runs on every focus search; with five items and wrapping on, FOCUS_RIGHT at position 4
     * selects 0, and FOCUS_LEFT at 0 selects 4, before the normal search result is returned.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        checkFocusedDirection(direction)
        return super.focusSearch(focused, direction)
    }

    private fun checkFocusedDirection(direction: Int) {
        adapter?.let { adapter ->
            if (adapter.itemCount - 1 == selectedPosition && direction == View.FOCUS_RIGHT && canScrollToEdge) {
                isLast = true
                super.setSelectedPosition(0)
            } else if (selectedPosition == 0 && direction == View.FOCUS_LEFT && canScrollToEdge) {
                isLast = true
                super.setSelectedPosition(adapter.itemCount - 1)
            }
        }
    }

    companion object {
        val TAG: String = ProgramHorizontalGridView::class.java.simpleName
    }
}

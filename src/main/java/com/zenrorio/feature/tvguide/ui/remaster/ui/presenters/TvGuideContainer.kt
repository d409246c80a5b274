/*
 * A RelativeLayout that records its focusable children in the order they are added and keeps one
 * TvPageVerticalGridView as the current selection. Each change of selection is reported to a
 * listener with the new and old positions. Gaining focus passes it on to the selected grid, or to
 * the first grid if nothing is selected. Horizontal focus searches move the selection. Every focus
 * search recomputes isInActiveState from whether the result is one of the grids.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView
import com.zenrorio.tools.extensions.logd

open class TvGuideContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Maps each focusable child to a position counted among focusable children only. For example,
     * a non-focusable header followed by two grids gives the grids positions 0 and 1.
     */
    private val viewHolder: LinkedHashMap<View, Int> = LinkedHashMap()

    var onItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Lists the grids in the order they were added.
     */
    protected val children: List<TvPageVerticalGridView>
        get() = viewHolder.keys.filterIsInstance<TvPageVerticalGridView>()

    /**
     * Returns -1 when nothing is selected.
     */
    private val currentSelectedIndex: Int
        get() = currentSelected?.let { viewHolder[it] } ?: -1

    open var currentSelected: TvPageVerticalGridView? = null
        protected set(value) {
            // The index is read before and after the assignment so the listener gets both.
            // bringToFront changes the drawing order but not the stored positions.
            val prevSelectedIndex = currentSelectedIndex
            val prev = field
            field = value
            value?.bringToFront()
            onItemSelectedListener?.onItemSelected(
                currentSelectedIndex, prevSelectedIndex, value, prev
            )
        }

    /**
     * Only children added through this overload are recorded.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        putIntoHolder(child, viewHolder.size)
    }

    fun updateCurrentSelected(position: Int) {
        // The position indexes the grid list. An out-of-range position throws
        // IndexOutOfBoundsException.
        currentSelected = children[position]
    }

    var isInActiveState = false
        private set


    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        logd("onFocusChanged $gainFocus $this ", TAG)


        if (gainFocus) {
            isInActiveState = true
            // requestFocus returns a Boolean, so this is null only when nothing is selected. A
            // refused request does not fall back to the first grid.
            if (currentSelected?.requestFocus() == null) {
                currentSelected = children.firstOrNull()
                currentSelected?.requestFocus()
            }
        }
    }

    override fun focusSearch(direction: Int): View? {

        val result = super.focusSearch(direction)
        isInActiveState = children.contains(result)
        logd("focusSearch $result $isInActiveState", TAG)
        return result
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val result = super.focusSearch(focused, direction)
        // Only left and right moves change the selection. A result that is not a grid, including
        // null, clears the selection.
        if (direction in arrayOf(FOCUS_RIGHT, FOCUS_LEFT)) {
            currentSelected = result as? TvPageVerticalGridView
        }
        isInActiveState = children.contains(result)
        logd("focusSearch2  $result contains: $isInActiveState", TAG)
        return result
    }

    private fun putIntoHolder(view: View, position: Int) {
        // Non-focusable children are never tracked or selected. The first focusable grid added
        // becomes the initial selection.
        if (view.isFocusable) {
            viewHolder[view] = position

            if (currentSelected == null) {
                currentSelected = view as? TvPageVerticalGridView
            }
        }
    }

    final override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        // Focusability reaches only the tracked children.
        viewHolder.keys.forEach { it.isFocusable = focusable }
    }

    /**
     * Interface for listening when view is selected
     *
     */
    fun interface OnItemSelectedListener {
        /**
         * Called when item with [position] is selected.
         */
        fun onItemSelected(position: Int, oldPosition: Int, view: View?, prevView: View?)
    }

    companion object {
        private const val TAG = "TvGuideContainer"
    }
}

/*
 * Vertical grid whose focus search keeps focus on its own items.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.leanback.widget.VerticalGridView

class VerticalGridViewCustomFocusSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    /**
     * The standard result is kept only if it lies within an item of this grid. Otherwise the
     * search runs from the grid itself, and if both fail the focused view is returned so focus
     * stays put.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        return (super.focusSearch(focused, direction)
            ?.takeIf { findContainingItemView(it) != null }
            ?: focusSearch(direction))
            ?: focused
    }
}

/*
 * A focus search that accepts only results inside one of this grid's item views. Otherwise it
 * searches from the grid itself, and if that also fails, focus stays on the current view.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.VerticalGridView

class VerticalGridViewCustomFocusSearch @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    override fun focusSearch(focused: View, direction: Int): View {
        var view = super.focusSearch(focused, direction)

        if (view != null && findContainingItemView(view) == null) {
            view = null
        }

        if (view == null) {
            view = focusSearch(direction)
        }

        return view ?: focused
    }
}

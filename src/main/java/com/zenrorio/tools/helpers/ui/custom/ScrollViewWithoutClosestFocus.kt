package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class ScrollViewWithoutClosestFocus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    // Searches from the scroll view itself instead of from the focused child
    override fun focusSearch(focused: View, direction: Int): View {
        // Delegates up the parent chain with this view as origin, so the next focus is chosen
        // relative to the whole scroll view.
        return focusSearch(direction)
    }
}

package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**Special ScrollView with disabled auto focus on closest view on scroll.*/
class ScrollViewWithoutClosestFocus @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Searches from the scroll view itself rather than from the focused child, so the nearest view
     * inside is not picked.
     */
    override fun focusSearch(focused: View, direction: Int): View {
        return focusSearch(direction)
    }
}

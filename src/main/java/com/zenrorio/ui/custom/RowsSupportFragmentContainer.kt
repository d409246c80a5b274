/*
 * Changes focus search so the container first looks for a target beyond itself in that direction,
 * and searches from the focused child only when nothing is found there.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class RowsSupportFragmentContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun focusSearch(focused: View?, direction: Int): View? {
        var view = super.focusSearch(direction)
        if (view == null) {
            view = super.focusSearch(focused, direction)
        }

        return view
    }
}

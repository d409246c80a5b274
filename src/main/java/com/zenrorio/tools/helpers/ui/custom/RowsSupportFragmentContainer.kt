/*
 * Frame container whose focus search first looks from the container itself through its parent, and
 * searches from the focused child only when that finds nothing.
 */
package com.zenrorio.tools.helpers.ui.custom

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
        return super.focusSearch(direction) ?: super.focusSearch(focused, direction)
    }
}

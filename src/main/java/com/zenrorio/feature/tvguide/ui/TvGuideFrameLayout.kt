/*
 * Frame layout that lets focus leave upward only onto the tab layout: an UP search that returns
 * anything else keeps the focused view. Other directions fall back to the current focus when the
 * default search finds nothing.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrorio.feature.router.TabLayoutImpl

class TvGuideFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun focusSearch(focused: View?, direction: Int): View {
        return if (direction == FOCUS_UP) {
            val search = super.focusSearch(focused, direction)
            // With no focused view, the search result is returned as found.
            if (search is TabLayoutImpl || focused == null) search else focused
        } else {
            super.focusSearch(focused, direction) ?: findFocus()
        }
    }
}

/*
 * Frame layout that can pin focus for chosen directions: a direction added with addBlockDirection
 * makes both focusSearch overloads return the currently focused descendant, so focus stays inside.
 * Unblocked searches use the default search and fall back to the current focus when it finds
 * nothing.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrorio.App

class TvFragmentChildContainerFrameLayout : FrameLayout {

    private val directions = hashSetOf<Int>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    fun addBlockDirection(direction: Int) {
        directions.add(direction)
    }

    override fun focusSearch(focused: View, direction: Int): View {
        // The focused argument is ignored, and every search goes through the direction-only
        // overload.
        return focusSearch(direction)
    }

    override fun focusSearch(direction: Int): View {
        return if (directions.contains(direction)) {
            findFocus()
        } else {
            App.logger.d(TAG, "focusSearch: $direction")
            (super.focusSearch(direction) ?: findFocus())
        }
    }

    fun removeBlockDirection(direction: Int) {
        directions.remove(direction)
    }

    companion object {
        private const val TAG = "TvFragmentChildContainerFrameLayout"
    }
}

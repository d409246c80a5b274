/*
 * Extends RecyclerView focus search. When the found view is one of its own children and not the
 * focused view, the listener hears the direction. Otherwise, left and right moves may fall back to
 * searching from the list itself.
 */
package com.zenrorio.tools.helpers.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.tools.helpers.ui.custom.BottomBannerContainer

class FocusSearchRecyclerView : RecyclerView {
    var focusSearchListener: BottomBannerContainer.OnFocusSearchListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        var result: View? = next
        if (next != null) {
            // Reached when the search stayed on the focused view or ended outside this list's
            // direct children. If that view is not the declared nextFocusLeft or nextFocusRight
            // target, the search is repeated outward from this RecyclerView.
            if (next == focused || indexOfChild(next) == -1) {
                if (direction == View.FOCUS_LEFT && next.id != nextFocusLeftId) {
                    result = super.focusSearch(direction)
                } else if (direction == View.FOCUS_RIGHT && next.id != nextFocusRightId) {
                    result = super.focusSearch(direction)
                }
            } else {
                focusSearchListener?.onFocusSearch(direction)
            }
        }
        return result
    }
}

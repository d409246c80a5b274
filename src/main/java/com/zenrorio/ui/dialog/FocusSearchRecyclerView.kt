/*
 * RecyclerView that adjusts horizontal focus search: when the standard search stays on the focused
 * view or leaves the list, it retries from the list itself; when focus moves to a direct child, it
 * passes the direction to focusSearchListener.
 */
package com.zenrorio.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.ui.custom.BottomBannerContainer

class FocusSearchRecyclerView : RecyclerView {

    var focusSearchListener: BottomBannerContainer.OnFocusSearchListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun focusSearch(focused: View?, direction: Int): View? {
        var result: View? = super.focusSearch(focused, direction) ?: return null
        // The retry happens only when the result is not the view named by nextFocusLeftId or
        // nextFocusRightId, and only for left or right.
        if (result == focused || indexOfChild(result) == -1) {
            if (direction == View.FOCUS_LEFT && result?.id != nextFocusLeftId) {
                result = super.focusSearch(direction)
            } else if (direction == View.FOCUS_RIGHT && result?.id != nextFocusRightId) {
                result = super.focusSearch(direction)
            }
        } else {
            focusSearchListener?.onFocusSearch(direction)
        }
        return result
    }
}

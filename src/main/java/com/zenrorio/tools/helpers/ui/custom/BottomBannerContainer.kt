/*
 * A RelativeLayout whose focus search prefers the views named by its nextFocus*Id attributes and
 * tells a listener about every directional search. focusSearch(direction) first asks the
 * superclass for a target. getFocus then swaps in the view whose id matches the direction, looked
 * up from the root view. If that lookup finds nothing, the superclass result is kept. The listener
 * gets the direction whether or not a target was found.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zenrorio.App
import com.zenrorio.tools.extensions.logd

class BottomBannerContainer : RelativeLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnFocusSearchListener {
        fun onFocusSearch(direction: Int)
    }

    private var onFocusSearchListener: OnFocusSearchListener? = null

    fun setOnFocusSearchListner(onFocusSearchListener: OnFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener
    }

    /**
     * Logs the result, then notifies the listener on every call, even when the result is null.
     */
    override fun focusSearch(direction: Int): View? {
        val superLog = getFocus(direction, super.focusSearch(direction))
        App.logger.d(TAG, "focusSearch1: $superLog")
        onFocusSearchListener?.onFocusSearch(direction)
        return superLog
    }

    /**
     * Only logs and delegates to the superclass.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        App.logger.d(TAG, "focusSearch2: ${super.focusSearch(focused, direction)}")
        return super.focusSearch(focused, direction)
    }

    /**
     * Maps a direction to the matching nextFocus*Id; any other direction gives -1.
     */
    val directionId = { direction: Int ->
        when (direction) {
            View.FOCUS_LEFT -> nextFocusLeftId
            View.FOCUS_RIGHT -> nextFocusRightId
            View.FOCUS_UP -> nextFocusUpId
            View.FOCUS_DOWN -> nextFocusDownId
            else -> -1
        }
    }


    /**
     * Falls back to the superclass target when no view with that id exists under the root.
     */
    val focus = { id: Int, nextFocus: View ->
        (rootView.findViewById<View?>(id)) ?: nextFocus
    }

    private fun getFocus(direction: Int, focusSearch: View?): View? {
        "getFocus ${directionId(direction)}".logd(TAG)
        // Example: with nextFocusLeftId unset (View.NO_ID), findViewById returns null, so
        // FOCUS_LEFT keeps the superclass target; if that target is null, the root lookup decides
        // alone.
        return if (focusSearch != null) focus(directionId(direction), focusSearch) else rootView.findViewById<View>(directionId(direction))
    }

    companion object {
        private val TAG = BottomBannerContainer::class.java.simpleName
    }
}

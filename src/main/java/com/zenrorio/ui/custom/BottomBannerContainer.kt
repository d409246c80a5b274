/*
 * A RelativeLayout whose focusSearch(direction) prefers the view named by its own nextFocus id for
 * that direction. When the framework finds a candidate, the view with the configured id is used if
 * it exists, otherwise the candidate. When the framework finds nothing, the configured id is
 * looked up from the root view. Each call also reports the direction to the registered listener.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.zenrorio.App
import com.zenrorio.tools.extensions.logd

class BottomBannerContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var onFocusSearchListener: OnFocusSearchListener? = null

    fun setOnFocusSearchListner(onFocusSearchListener: OnFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener
    }

    override fun focusSearch(direction: Int): View? {
        val found = super.focusSearch(direction)
        // With NO_ID, findViewById returns null, so no focus target is returned.
        val focus = if (found != null) getFocus(direction, found) else rootView.findViewById<View>(directionId.invoke(direction))
        App.logger.d(TAG, "focusSearch1: $focus")
        // Called on every search after the target is chosen, whatever the result.
        onFocusSearchListener?.onFocusSearch(direction)
        return focus
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        App.logger.d(TAG, "focusSearch2: ${super.focusSearch(focused, direction)}")
        return super.focusSearch(focused, direction)
    }

    /**
     * FOCUS_FORWARD, FOCUS_BACKWARD and other values map to NO_ID.
     */
    val directionId: (Int) -> Int = { direction ->
        when (direction) {
            View.FOCUS_LEFT -> nextFocusLeftId
            View.FOCUS_UP -> nextFocusUpId
            View.FOCUS_RIGHT -> nextFocusRightId
            View.FOCUS_DOWN -> nextFocusDownId
            else -> View.NO_ID
        }
    }

    /**
     * The first argument is a view id despite its name; a missing id falls back to the framework's
     * candidate.
     */
    val focus: (Int, View) -> View = { direction, focusSearch ->
        rootView.findViewById<View>(direction) ?: focusSearch
    }

    /**
     * Logs the resolved id, then delegates to focus with that id and the candidate.
     */
    private fun getFocus(direction: Int, focusSearch: View): View = "getFocus ${directionId.invoke(direction)}".logd(TAG).run { focus.invoke(directionId.invoke(direction), focusSearch) }

    interface OnFocusSearchListener {

        fun onFocusSearch(direction: Int)
    }

    companion object {
        private const val TAG = "BottomBannerContainer"
    }
}

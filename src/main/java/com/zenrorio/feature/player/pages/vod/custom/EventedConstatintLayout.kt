/*
 * A ConstraintLayout that passes its visibility changes and focus searches to optional listeners.
 * The listeners only observe: results still come from ConstraintLayout, and a null listener is
 * skipped.
 */
package com.zenrorio.feature.player.pages.vod.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener

class EventedConstatintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {
    internal var onVisibilityChangedListener: OnVisibilityChangedListener? = null
    internal var onFocusSearchListener: OnFocusSearchListener? = null

    /**
     * Runs when this view or an ancestor changes visibility; the listener gets only the new value,
     * not changedView.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibilityChangedListener?.onVisibilityChanged(visibility)
    }

    override fun focusSearch(direction: Int): View? {
        onFocusSearchListener?.focusSearch(direction)
        return super.focusSearch(direction)
    }

    /**
     * The listener's result is discarded, so it cannot redirect focus.
     */
    override fun focusSearch(focused: View, direction: Int): View {
        onFocusSearchListener?.focusSearch(focused, direction)
        return super.focusSearch(focused, direction)
    }
}

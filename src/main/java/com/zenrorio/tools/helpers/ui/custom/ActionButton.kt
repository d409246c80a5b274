/*
 * A button whose focus navigation can be taken over by an ActionButtonFocusSearchListener, with a
 * fallback to the normal search.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton

class ActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatButton(context, attrs, defStyleAttr) {

    var onFocusSearchListener: ActionButtonFocusSearchListener?=null

    /**
     * A null result from the listener also falls back to the default search, so the listener
     * cannot stop focus from moving.
     */
    override fun focusSearch(direction: Int): View? {
       return onFocusSearchListener?.onFocusSearch(direction) ?: super.focusSearch(direction)
    }
}

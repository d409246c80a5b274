/*
 * A button whose focus navigation can be steered from outside. If the listener returns a view for
 * a direction, that view is used; with no listener, or a null answer, the normal focus search
 * runs.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class ActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var onFocusSearchListener: ActionButtonFocusSearchListener? = null

    fun setOnFocusSearchListener(listener: ActionButtonFocusSearchListener?) {
        onFocusSearchListener = listener
    }

    override fun focusSearch(direction: Int): View? {
        return onFocusSearchListener?.onFocusSearch(direction) ?: super.focusSearch(direction)
    }
}

/*
 * Text view whose focus search can be handed to its parent, which lets the container choose the
 * next focus target.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isFocusSearchFromParent = false
    fun setIsFocusSearchFromParent(isFocusSearchFromParent: Boolean) {
        this.isFocusSearchFromParent = isFocusSearchFromParent
    }

    /**
     * When the flag is set, the parent searches with this view as the focused child. If the parent
     * finds nothing, the search returns this view, so focus stays here.
     */
    override fun focusSearch(direction: Int): View? {
        return if (isFocusSearchFromParent) {
            parent.focusSearch(this, direction) ?: this
        } else {
            super.focusSearch(direction)
        }
    }
}

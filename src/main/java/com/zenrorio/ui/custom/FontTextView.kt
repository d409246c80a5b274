/*
 * A text view whose focus search can be handed to its parent through a flag. When the parent finds
 * no target, focus stays on this view.
 */
package com.zenrorio.ui.custom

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

    override fun focusSearch(direction: Int): View? {
        return if (isFocusSearchFromParent) {
            // The parent searches with this view as the focused one. A null result returns this,
            // so focus does not leave the view.
            parent.focusSearch(this, direction) ?: this
        } else {
            super.focusSearch(direction)
        }
    }
}

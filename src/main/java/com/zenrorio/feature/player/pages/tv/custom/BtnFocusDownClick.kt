package com.zenrorio.feature.player.pages.tv.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton

class BtnFocusDownClick @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    // Moving focus down triggers a click and keeps the focus on this button
    override fun focusSearch(direction: Int): View {
        if (direction == FOCUS_DOWN) {
            performClick()
        } else return super.focusSearch(direction)
        return this
    }
}

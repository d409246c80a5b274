/*
 * Ties focusability and opacity to the enabled state. When disabled, the button cannot take focus
 * and shows at half opacity. When enabled, it is focusable and fully opaque.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class AuthPageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            isFocusable = true
            alpha = FOCUSED_ALPHA
        } else {
            isFocusable = false
            alpha = NOT_FOCUSED_ALPHA
        }
    }

    companion object {
        private const val FOCUSED_ALPHA = 1f
        private const val NOT_FOCUSED_ALPHA = 0.5f
    }
}

/*
 * A button whose enabled state also sets its focusability and opacity, so a disabled button is
 * skipped by focus navigation and drawn half transparent.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

class AuthPageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * Enabled gives alpha 1 and disabled gives 0.5.
     */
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

/*
 * The RelativeLayout counterpart: declaring no overlapping rendering lets alpha fades skip an
 * offscreen layer.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class NonOverlappingRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}

/*
 * A ConstraintLayout that reports no overlapping rendering, so Android can apply alpha to its
 * content without drawing into an offscreen buffer first.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NonOverlappingConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}

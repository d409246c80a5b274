/*
 * Reports no overlapping content, letting partial alpha apply per child without an offscreen
 * buffer.
 */
package com.zenrorio.tools.helpers.ui.custom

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

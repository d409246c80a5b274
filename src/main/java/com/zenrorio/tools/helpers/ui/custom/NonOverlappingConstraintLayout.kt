/*
 * Reports no overlapping content, so partial alpha can be applied per child without an offscreen
 * buffer.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NonOverlappingConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}

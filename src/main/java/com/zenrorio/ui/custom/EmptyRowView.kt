/*
 * A RelativeLayout whose content is the empty_row_view layout, inflated into it once when the view
 * is constructed.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zenrorio.R

class EmptyRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as root attaches the inflated content as children here.
        View.inflate(context, R.layout.empty_row_view, this)
    }
}

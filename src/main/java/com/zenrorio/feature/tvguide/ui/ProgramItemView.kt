package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The container of one programme in the TV guide and of the reminder dialog: its views stand one
 * under another; the decorators scale and raise it when it takes the focus.
 */
class ProgramItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }
}

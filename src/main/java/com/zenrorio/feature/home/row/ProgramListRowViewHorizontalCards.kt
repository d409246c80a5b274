/*
 * A row view for program lists that lays out its content from the row_vod_list_hor layout. Both
 * constructors end in the base ProgramListRowView constructor, and inflateView supplies the layout
 * that the base class uses for this variant.
 */
package com.zenrorio.feature.home.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenrorio.R
import com.zenrorio.ui.custom.ProgramListRowView

class ProgramListRowViewHorizontalCards : ProgramListRowView {
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        isCanScrollToEdge: Boolean,
        isButtonMoreInfoVisible: Boolean
    ) : super(
        context,
        attrs,
        defStyleAttr,
        isCanScrollToEdge,
        isButtonMoreInfoVisible
    )

    @JvmOverloads
    constructor(
        context: Context,
        isCanScrollToEdge: Boolean = false,
        isButtonMoreInfoVisible: Boolean = false
    ) : this(
        context,
        null,
        0,
        isCanScrollToEdge,
        isButtonMoreInfoVisible
    )

    override fun inflateView() {
        // Passing this as the root attaches the inflated views as children of the row itself.
        LayoutInflater.from(context).inflate(R.layout.row_vod_list_hor, this as ViewGroup)
    }
}

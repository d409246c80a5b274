/*
 * A row view for program lists that lays out its content from the row_vod_list_vertical layout.
 * Both constructors end in the base ProgramListRowView constructor, and inflateView supplies the
 * layout used for this variant.
 */
package com.zenrorio.feature.home.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenrorio.R
import com.zenrorio.ui.custom.ProgramListRowView

class ProgramListRowViewVerticalCards : ProgramListRowView {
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

    /**
     * For callers in code, the two flags default to false, attrs to null and defStyleAttr to 0, so
     * no XML styling is applied.
     */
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
        // Inflating with this as the root adds the layout's views directly under this row instead
        // of returning a detached tree.
        LayoutInflater.from(context).inflate(R.layout.row_vod_list_vertical, this as ViewGroup)
    }
}

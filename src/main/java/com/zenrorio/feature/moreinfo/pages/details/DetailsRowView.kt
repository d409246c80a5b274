/*
 * Linear layout that inflates the details row content into itself as soon as it is constructed, so
 * callers get a filled view.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenrorio.R

class DetailsRowView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateView()
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.row_details_content, this)
    }
}

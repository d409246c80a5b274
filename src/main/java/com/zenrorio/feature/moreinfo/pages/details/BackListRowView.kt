/*
 * Builds a focusable row from the details title layout with its title hidden and its top padding
 * replaced, so it can be placed in a details list.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BackListRowView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateView()
    }

    private fun inflateView() = with(LayoutInflater.from(context)) {
        // With a non-null root, inflate attaches the layout to this row and returns the row
        // itself, so the padding below applies to the whole row.
        val view = inflate(R.layout.row_details_title, this@BackListRowView)
        view.findViewById<View>(R.id.title_view).visibility = View.GONE
        // Only the top padding changes; the left, right and bottom padding are kept.
        view.setPadding(
            view.paddingLeft,
            ResourceHelper.getPixeDimension(
                R.dimen.fragment_more_info_description_top_margin
            ),
            view.paddingRight,
            view.paddingBottom
        )
        // The row can take focus, but FOCUS_AFTER_DESCENDANTS gives it focus only when none of its
        // children takes focus first.
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }
}

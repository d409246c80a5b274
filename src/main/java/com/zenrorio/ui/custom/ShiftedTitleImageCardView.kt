/*
 * A card view whose info area padding follows selection: a selected card gets one padding on all
 * sides, and an unselected card gets separate horizontal and vertical paddings. Each dimension
 * loads on its first use.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class ShiftedTitleImageCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1) : ImageCardView(context, attributeSet, defStyle) {

    private val paddingSelected by lazy { ResourceHelper.getPixeDimension(R.dimen.cv_selected_info_padding) }
    private val horizontalPaddingNotSelected by lazy { ResourceHelper.getPixeDimension(R.dimen.cv_not_selected_info_padding_horizontal) }
    private val verticalPaddingNotSelected by lazy { ResourceHelper.getPixeDimension(R.dimen.cv_info_padding_vertical) }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        val leftRightPadding = if (selected) paddingSelected else horizontalPaddingNotSelected
        val topBottomPadding = if (selected) paddingSelected else verticalPaddingNotSelected
        // Copying to a local makes the null check below apply to a single read; if there is no
        // info field, nothing changes.
        val infoFieldView: ViewGroup? = infoFieldView
        infoFieldView?.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding)
    }
}

/*
 * A FrameLayout that forwards its selection state to one optional listener, both from setSelected
 * and from dispatchSetSelected.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SelectedListenerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    interface SelectedListener {
        fun onSelectedChanged(isSelected: Boolean)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    private var selectedListener: SelectedListener? = null

    fun setSelectedListener(selectedListener: SelectedListener) {
        this.selectedListener = selectedListener
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Called after super has applied the state, so isSelected already holds the new value.
        selectedListener?.onSelectedChanged(selected)
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        selectedListener?.onSelectedChanged(selected)
    }
}

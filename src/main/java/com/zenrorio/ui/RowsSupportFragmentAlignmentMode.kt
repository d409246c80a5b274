/*
 * Lets a Leanback rows fragment swap its fixed vertical alignment for one chosen per selected row.
 * With default alignment on, setAlignment passes through to the base class. With it off, base
 * alignment requests are dropped. Once the view exists, a selection listener calls
 * updateAlignment, which sets the grid's window offset from getAlignment for the selected
 * position. Subclasses override getAlignment or updateAlignment to vary this.
 */
package com.zenrorio.ui

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

abstract class RowsSupportFragmentAlignmentMode(private val isUseDefaultAlignment: Boolean = true) : RowsSupportFragment() {

    companion object {
        /**
         * Used as a percentage of the grid's height by setWindowAlignmentOffsetPercent.
         */
        const val DEFAULT_ALIGNMENT: Float = 16.0f
    }

    /**
     * In custom mode this is ignored, so only updateAlignment positions rows.
     */
    override fun setAlignment(windowAlignOffsetFromTop: Int) {
        if (isUseDefaultAlignment) {
            super.setAlignment(windowAlignOffsetFromTop)
        }
    }

    protected open fun updateAlignment(position: Int) {
        verticalGridView?.setWindowAlignmentOffsetPercent(getAlignment(position))
        verticalGridView?.windowAlignment = 2
    }

    protected open fun getAlignment(position: Int): Float {
        return DEFAULT_ALIGNMENT
    }

    private val childSelectedListener: OnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            updateAlignment(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isUseDefaultAlignment) {
            // Registered after super creates the grid, and only in custom mode.
            verticalGridView.addOnChildViewHolderSelectedListener(childSelectedListener)
        }
    }

}

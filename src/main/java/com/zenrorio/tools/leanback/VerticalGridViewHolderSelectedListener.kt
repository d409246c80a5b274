/*
 * Keeps the focused row of a Leanback vertical grid highlighted by setting each row presenter's
 * select level. The previously selected row drops to 0 and the new row rises to 1. The calls that
 * mark rows selected and expand them run only while isExpandBehaviour is true.
 */
package com.zenrorio.tools.leanback

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView

class VerticalGridViewHolderSelectedListener : OnChildViewHolderSelectedListener() {

    private var isExpandBehaviour: Boolean = false

    private var oldSelectedHolder: ItemBridgeAdapter.ViewHolder? = null

    override fun onChildViewHolderSelected(
        parent: RecyclerView,
        child: RecyclerView.ViewHolder?,
        position: Int,
        subposition: Int
    ) {
        super.onChildViewHolderSelected(parent, child, position, subposition)
        if (child != null) {
            // Assumes the grid uses an ItemBridgeAdapter; any other holder type throws a
            // ClassCastException.
            val holder = child as ItemBridgeAdapter.ViewHolder
            dispatchLevel(holder)
            if (isExpandBehaviour) {
                (holder.presenter as RowPresenter).setRowViewExpanded(holder.viewHolder, true)
            }
        }
    }

    private fun dispatchLevel(holder: ItemBridgeAdapter.ViewHolder) {
        // If the same row is selected again it is not reset to 0; it only gets 1 again.
        if (oldSelectedHolder != holder) {
            setLevelToViewHolder(false)
        }
        // Must be updated before the next call, which applies level 1 to whatever this field
        // holds.
        oldSelectedHolder = holder
        setLevelToViewHolder(true)
    }

    private fun setLevelToViewHolder(isSelected: Boolean) {
        // On the first selection there is no previous row, so the reset to 0 does nothing.
        if (oldSelectedHolder != null) {
            (oldSelectedHolder!!.presenter as RowPresenter).setSelectLevel(
                oldSelectedHolder!!.viewHolder,
                if (isSelected) 1f else 0f
            )
            if (isExpandBehaviour) {
                (oldSelectedHolder!!.presenter as RowPresenter).setRowViewSelected(
                    oldSelectedHolder!!.viewHolder,
                    isSelected
                )

            }
        }
    }
}

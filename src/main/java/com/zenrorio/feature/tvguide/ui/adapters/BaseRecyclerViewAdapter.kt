/*
 * Generic RecyclerView adapter that owns its item list and pairs each change to that list with the
 * matching notify call, so the attached view stays in step with the data.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val mutableItems: MutableList<T> = mutableListOf()
    /**
     * Read-only view of the backing list rather than a copy, so it reflects later changes.
     */
    val items: List<T>
        get() = mutableItems

    override fun getItemCount(): Int {
        return mutableItems.size
    }

    open fun setItems(newItems: List<T>) {
        mutableItems.clear()
        mutableItems.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<T>) {
        addItems(mutableItems.size, newItems)
    }

    /**
     * addAll rejects an index above the current size; an empty list changes nothing and sends no
     * notification.
     */
    fun addItems(index: Int, newItems: List<T>) {
        if (index < 0) throw IndexOutOfBoundsException("index must be >= 0!")
        if (newItems.isNotEmpty()) {
            // New items are inserted at the given index
            val startIndex = index
            mutableItems.addAll(startIndex, newItems)
            notifyItemRangeInserted(startIndex, newItems.size)
        }
    }

    open fun clear() {
        val itemsCount = mutableItems.size
        mutableItems.clear()
        notifyItemRangeRemoved(0, itemsCount)
    }
}

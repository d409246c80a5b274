/*
 * Calls an action when grid selection reaches the last rows, for loading further pages.
 */
package com.zenrorio.tools.extensions

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

/**
 * The action fires on every selection change inside those rows, not once, so callers must guard
 * against repeated loads. columnsCount must be positive, or the divisions throw
 * ArithmeticException once items exist.
 */
fun BaseGridView.setPagination(columnsCount: Int, action: () -> Unit) {
    addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            if (isOnEdge(parent, position)) {
                action()
            }
        }

        // Example with 4 columns and 20 items: totalRows = 20/4 - 1 = 4 and position 12 gives row
        // 12/4 + 1 = 4, so it fires. That covers the second-to-last and last of the five rows.
        // With 10 items every position qualifies.
        private fun isOnEdge(parent: RecyclerView?, position: Int): Boolean {
            val itemCount = parent?.adapter?.itemCount ?: 0
            if (itemCount == 0) return false

            val currentRow = position / columnsCount + 1
            val itemsTotalRows = (parent?.adapter?.itemCount ?: 0) / columnsCount - 1
            return currentRow >= itemsTotalRows
        }
    })
}

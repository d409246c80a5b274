/*
 * Adds a paging trigger to a Leanback grid: every selection change maps the adapter position to a
 * row using the column count, and runs the action once that row nears the end of the loaded items.
 */
package com.zenrorio.tools.leanback

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

fun BaseGridView.setPagination(columnsCount: Int, action: () -> Unit) {
    addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // This runs again on every selection inside that zone, not once per page.
            if (isOnEdge(parent, position))
                action.invoke()
        }

        // True when the selected row is close to the last row of the loaded items
        private fun isOnEdge(parent: RecyclerView?, position: Int): Boolean {
            var isEdge = false
            // A null adapter or an empty one yields false, so nothing is triggered.
            if (parent?.adapter?.itemCount ?: 0 != 0) {
                val nextPage = position / columnsCount + 1
                // With 20 items and 4 columns the threshold is 20/4 - 1 = 4. Position 12 gives
                // 12/4 + 1 = 4 and triggers the action, while position 8 gives 3 and does not.
                if (nextPage >= (parent?.adapter?.itemCount ?: 0) / columnsCount - 1) {
                    isEdge = true
                }
            }
            return isEdge
        }
    })
}

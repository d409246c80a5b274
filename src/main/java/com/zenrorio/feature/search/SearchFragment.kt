/*
 * Defines the search screen's view contract on top of FragmentView: replacing or adding result
 * rows, showing an empty or error row, refreshing the VOD adapter and clearing results.
 */
package com.zenrorio.feature.search

import androidx.leanback.widget.Row
import com.zenrorio.feature.router.FragmentView
import com.zenrorio.showcase.model.PositionRow

interface SearchFragment : FragmentView {
    override fun moveToInitialPosition() {
        super<FragmentView>.moveToInitialPosition()
    }

    fun replaceRow(position: Int, listRowHor: Row)

    fun addRow(rowHor: PositionRow)

    fun addEmptyRow(isError: Boolean)

    fun updateVodAdapter()

    fun clearSearchResults()
}

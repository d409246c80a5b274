package com.zenrorio.feature.home.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row
import com.zenrorio.showcase.model.PositionRow

/**
 * A row that shows only a message (str), e.g. "nothing found" or an error text, in place of content;
 * position orders it among the other rows of a SortedAdapter.
 */
class EmptyRow(
    header: HeaderItem?,
    val str: String,
    override val position: Int = 0,
) : Row(header), PositionRow

/*
 * Leanback page row whose header and position default to null and zero, so RowSearch() needs no
 * arguments.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow
import com.zenrorio.showcase.model.PositionRow

data class RowSearch(
    val header: HeaderItem? = null,
    override val position: Int = 0
) : PageRow(header), PositionRow

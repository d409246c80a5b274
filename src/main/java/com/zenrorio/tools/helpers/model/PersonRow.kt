/*
 * A ListRow that exposes its header and adapter as open properties and reports, through
 * PositionRow, a position fixed at construction.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class PersonRow(
        open val header: HeaderItem,
        open val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int) : ListRow(header, arrayObjectAdapter), PositionRow

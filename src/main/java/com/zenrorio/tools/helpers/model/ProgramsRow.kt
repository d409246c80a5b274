/*
 * A ListRow whose header is nullable and null by default, plus an adapter and a PositionRow
 * position; it is open so ProgramsRowPagination can extend it.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class ProgramsRow(
        open val header: HeaderItem? = null,
        open val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int) : ListRow(header, arrayObjectAdapter), PositionRow

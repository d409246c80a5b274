/*
 * Wraps a Leanback ListRow so it also implements PositionRow, carrying a fixed position next to
 * its header and item adapter.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class ListRowVerticalGenre(
        open val header: HeaderItem, arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int) : ListRow(header, arrayObjectAdapter), PositionRow

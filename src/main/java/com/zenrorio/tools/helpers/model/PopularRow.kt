/*
 * A ListRow with a header, an adapter and a PositionRow position; the position is -1 when the
 * caller passes none.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.showcase.model.PositionRow

open class PopularRow(
        open val header: HeaderItem,
        open val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int = -1) : ListRow(header, arrayObjectAdapter), PositionRow

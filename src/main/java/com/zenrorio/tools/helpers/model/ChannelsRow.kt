/*
 * ListRow whose header and adapter are also exposed as open properties, together with a position.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.showcase.model.PositionRow

/**
 * ListRow receives the constructor arguments, so a subclass that overrides header or
 * arrayObjectAdapter changes those properties but not the header or adapter ListRow itself holds.
 */
open class ChannelsRow(
    open val header: HeaderItem,
    open val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int
) : ListRow(
    header,
    arrayObjectAdapter
), PositionRow

/*
 * ListRow built from a header and an adapter, which it also exposes as properties, together with a
 * position.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.showcase.model.PositionRow

/**
 * The superclass gets the constructor values, so overriding header or arrayObjectAdapter in a
 * subclass leaves the ListRow's own header and adapter unchanged.
 */
open class ListRowPosition(
    open val header: HeaderItem,
    open val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
) : ListRow(header, arrayObjectAdapter), PositionRow

/*
 * Episode list row with an optional header, passed to ListRow, and a position that callers must
 * supply.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.zenrorio.showcase.model.PositionRow

class EpisodesRow(
    override val position: Int,
    objectAdapter: ObjectAdapter,
    headerItem: HeaderItem? = null,
) : ListRow(headerItem, objectAdapter), PositionRow

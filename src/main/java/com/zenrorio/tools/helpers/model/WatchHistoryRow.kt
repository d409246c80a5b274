/*
 * Open Leanback ListRow with the same shape as VodRow: a header, an item adapter and the position
 * required by PositionRow.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.showcase.model.PositionRow

open class WatchHistoryRow(
  open val header: HeaderItem,
  open val arrayObjectAdapter: ArrayObjectAdapter,
  override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionRow

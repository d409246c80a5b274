/*
 * Open Leanback ListRow pairing a header and card adapter with a PositionRow position;
 * VodRowPagination extends it.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.showcase.model.PositionRow

open class VodRow(
  open val header: HeaderItem,
  open val arrayObjectAdapter: ArrayObjectAdapter,
  override val position: Int
) : ListRow(header, arrayObjectAdapter), PositionRow

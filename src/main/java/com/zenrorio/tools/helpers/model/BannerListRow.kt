/*
 * ListRow built from an adapter alone, so it has no header item.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

import com.zenrorio.showcase.model.PositionRow

/**
 * Position is -1 unless the caller passes one.
 */
class BannerListRow(
    adapter: ObjectAdapter,
    override val position: Int = -1
) : ListRow(adapter), PositionRow

/*
 * PageRow with no header that has a position and optional banner data.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.PageRow

import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.showcase.model.PositionRow

/**
 * Both arguments are optional: position defaults to -1 and items to null.
 */
class BannerRow(override val position: Int = -1, val items: BannerPositionRow? = null) : PageRow(null), PositionRow

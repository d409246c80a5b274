/*
 * Headerless Leanback page row holding a season list and a PositionRow position, fixed at
 * construction.
 */
package com.zenrorio.feature.vod.serials.ui.rows

import androidx.leanback.widget.PageRow
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.showcase.model.PositionRow

class SerialWithSeasonsPageRow(
    val seasons: List<Season>,
    override val position: Int,
) : PageRow(null), PositionRow

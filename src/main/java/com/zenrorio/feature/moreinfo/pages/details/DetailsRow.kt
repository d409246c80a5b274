/*
 * Leanback page row that holds an optional show and its ratings together with its position.
 */
package com.zenrorio.feature.moreinfo.pages.details

import androidx.leanback.widget.PageRow
import com.zenrorio.contentcard.model.Show
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.showcase.model.PositionRow

class DetailsRow(
    val item: Param? = null,
    override val position: Int = 0
) : PageRow(null), PositionRow {

    data class Param(
        val show: Show,
        val ratings: List<Rating>?
    )
}

/*
 * PageRow with no header that carries a position and a list of recommendations.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.PageRow

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * As a data class, equality compares position and the whole items list.
 */
data class BannerCardsPositionRow(
    override val position: Int,
    val items: List<RecommendationImpl>
) : PageRow(null), PositionRow

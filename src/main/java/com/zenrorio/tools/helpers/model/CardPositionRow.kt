package com.zenrorio.tools.helpers.model

import com.zenrorio.showcase.constant.RecommendationRowType

/**
 * A row of cards on a page. recommendationRowType names the recommendation feed the row shows,
 * or is null for a row that is not a recommendation; pages find and drop rows by it.
 */
interface CardPositionRow {
    val recommendationRowType: RecommendationRowType?
}

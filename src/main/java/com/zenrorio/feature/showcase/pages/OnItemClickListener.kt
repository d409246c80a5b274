package com.zenrorio.feature.showcase.pages

import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * Clicks of a showcase page: items of its feed rows (with the row's name and position) and banner
 * items.
 */
interface OnItemClickListener {
    fun onFeedItemClickListener(item: Any, rowName: String?, rowPosition: Int)

    fun onBannerItemClickListener(item: RecommendationImpl, rowPosition: Int)
}

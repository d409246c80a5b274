/*
 * Declares the callback a banner row uses to report which banner was clicked, and in which row.
 */
package com.zenrorio.ui.presenter.row.showcase

import com.zenrorio.showcase.recommendations.RecommendationImpl

interface BannerListRowPresenter {
    interface OnBannerItemClickedListener {
        fun onBannerClicked(bannerObject: RecommendationImpl.Banner, selectedPosition: Int, rowPosition: Int)
    }
}

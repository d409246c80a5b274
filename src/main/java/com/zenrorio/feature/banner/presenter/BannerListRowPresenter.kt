/*
 * Declares the callback for a banner click, which carries the banner, its selected position and
 * its row position.
 */
package com.zenrorio.feature.banner.presenter

import com.zenrorio.showcase.recommendations.RecommendationImpl

interface BannerListRowPresenter {
    interface OnBannerItemClickedListener {
        fun onBannerClicked(bannerObject: RecommendationImpl.Banner, selectedPosition: Int, rowPosition: Int)
    }
}

/*
 * Shows a row of banner cards in a full-width horizontal grid. Creating the row's view holder
 * inflates the banner layout at screen width. Binding takes a BannerCardsPositionRow and loads its
 * banners into a fresh card adapter. It then sets that adapter on the view's grid and gives the
 * optional click listener the row's position.
 */
package com.zenrorio.feature.banner.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.banner.BannerItemBridgeAdapter
import com.zenrorio.feature.banner.BannerView
import com.zenrorio.feature.banner.BannersArrayObjectAdapter
import com.zenrorio.feature.showcase.presenter.BannerCardPresenterImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow

class NewBannerListRowPresenterImpl(private val onBannerItemClickedListener: com.zenrorio.ui.presenter.row.showcase.BannerListRowPresenter.OnBannerItemClickedListener? = null) : RowPresenter() {
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val bannerView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_banner, parent, false)
        // Full screen width; height is four sixteenths of the screen width
        bannerView.layoutParams =
            ViewGroup.LayoutParams(parent.resources.displayMetrics.widthPixels, parent.resources.displayMetrics.widthPixels / 16 * 4)

        // Division comes before the multiply, so a width of 1366 pixels gives 1366 / 16 = 85, then
        // a height of 340 pixels.
        return ViewHolder(bannerView)
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)

        // Any other item type becomes null here, which leaves only the base binding.
        val cardsPosition = item as? BannerCardsPositionRow
            cardsPosition?.let {
                onBannersLoaded(it.items, vh, cardsPosition.position)
            }
    }

    /**
     * Runs on every bind, so a recycled holder gets a new adapter that replaces the old one.
     */
    private fun onBannersLoaded(banners: List<RecommendationImpl>, vh: ViewHolder, position: Int) {
        val bannerCardPresenter = BannerCardPresenterImpl()
        val bannersAdapter = BannersArrayObjectAdapter(bannerCardPresenter).apply {
            addAll(0, banners)
        }

        (vh.view as BannerView).run {
            bannersHorizontalGridView.adapter = BannerItemBridgeAdapter(bannersAdapter)
            onBannerItemClickedListener?.let {
                setOnBannerClickListener(it, position)
            }
        }

    }
}

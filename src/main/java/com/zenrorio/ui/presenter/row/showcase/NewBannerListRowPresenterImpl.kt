/*
 * Builds a Leanback row that shows a horizontal strip of banners. Each bound
 * BannerCardsPositionRow gets a fresh adapter filled with its banners, wrapped in a bridge adapter
 * on the BannerView's grid, and the optional click listener is attached along with that row's
 * position.
 */
package com.zenrorio.ui.presenter.row.showcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.banner.BannerItemBridgeAdapter
import com.zenrorio.feature.banner.BannerView
import com.zenrorio.feature.banner.BannersArrayObjectAdapter
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.ui.presenter.card.BannerCardPresenterImpl

class NewBannerListRowPresenterImpl(
    private val onBannerItemClickedListener: BannerListRowPresenter.OnBannerItemClickedListener? = null
) : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val rootView: View = LayoutInflater.from(parent.context).inflate(R.layout.fragment_banner, parent, false)
        // The height is the width in sixteenths times four, and the integer division runs first,
        // so a width of 1000 pixels gives 62 * 4 = 248, not 250.
        rootView.layoutParams = ViewGroup.LayoutParams(
            parent.resources.displayMetrics.widthPixels,
            parent.resources.displayMetrics.widthPixels / 16 * 4
        )

        return ViewHolder(rootView)
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? BannerCardsPositionRow)?.let {
            onBannersLoaded(it.items, vh, it.position)
        }
    }

    private fun onBannersLoaded(banners: List<RecommendationImpl>, vh: ViewHolder, position: Int) {
        val adapter = BannersArrayObjectAdapter(BannerCardPresenterImpl())
        adapter.addAll(0, banners)

        (vh.view as BannerView).bannersHorizontalGridView.adapter = BannerItemBridgeAdapter(adapter)
        onBannerItemClickedListener?.let { (vh.view as BannerView).setOnBannerClickListener(it, position) }
    }
}

/*
 * Binds a promotion banner to the same horizontal card layout that program cards use. It sets only
 * the poster and the name; the info_secondary_text view is never written here.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter

class PromotionCardPresenter : HorizontalCardPresenter<RecommendationImpl.Banner.Promotion>() {

    override val layoutId: Int = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl.Banner.Promotion) {
        (viewHolder.view as ImageCardView).apply {
            setImage(mainImage, item.posterUrl)
            setText<TextView>(findViewById(R.id.info_text), item.name)
        }
    }

    /**
     * A null view is skipped rather than dereferenced, so a layout without this id still binds.
     */
    private fun <T : TextView> setText(infoText: T?, name: String?) {
        infoText?.text = name
    }
}

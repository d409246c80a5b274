/*
 * Binds promotion banners to the same horizontal layout used for program cards, setting only the
 * poster and the title; the poster is loaded by Glide with the options inherited from
 * HorizontalCardPresenter.
 */
package com.zenrorio.feature.showcase.presenter

import android.widget.ImageView
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView

class PromotionCardPresenter :
    HorizontalCardPresenter<RecommendationImpl.Banner.Promotion>() {

    override val layoutId = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: ViewHolder, promotion: RecommendationImpl.Banner.Promotion) {
        val imageCardView = viewHolder.view as ImageCardView
        setImage(imageCardView.getMainImage(), promotion.posterUrl)
        setText(imageCardView.findViewById(R.id.info_text), promotion.name)
    }

    /**
     * Either helper does nothing when handed a null view, so a card without that view binds only
     * what it has.
     */
    private fun setText(infoText: TextView?, name: String?) {
        infoText?.let{
            infoText.text = name
        }
    }

    private fun setImage(imageView: ImageView?, poster: String?) {
        imageView?.let{
            GlideApp.with(imageView)
                .load(poster)
                .apply(options)
                .into(imageView)
        }
    }
}

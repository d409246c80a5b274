/*
 * Binds catchup film recommendations to a horizontal card using the search catchup layout: the
 * poster is loaded by Glide with the options inherited from HorizontalCardPresenter, and the name
 * goes to the info text.
 */
package com.zenrorio.feature.showcase.presenter

import android.widget.ImageView
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView

class CatchupCardPresenterImpl:
    HorizontalCardPresenter<RecommendationImpl.Film.Catchup>() {

    override val layoutId = R.layout.search_catchup_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: ViewHolder, item: RecommendationImpl.Film.Catchup) {
        with(viewHolder.view as ImageCardView) {
            setImage(getMainImage(), item.posterUrl)
            setInfoText(findViewById(R.id.info_text), item.name)
        }
    }

    /**
     * Both helpers do nothing when handed a null view, so a card without that view still binds
     * whatever else it has.
     */
    private fun setInfoText(infoText: TextView?, name: String?) {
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

    companion object {
        private const val TAG = "CatchupCardPresenterImpl"
    }
}

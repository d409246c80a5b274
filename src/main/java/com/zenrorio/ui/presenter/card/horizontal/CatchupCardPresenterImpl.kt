/*
 * Shows catch-up recommendations as horizontal cards in their own search layout, binding the
 * poster through the base setImage and the name into the info text.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter

class CatchupCardPresenterImpl : HorizontalCardPresenter<RecommendationImpl.Film.Catchup>() {

    companion object {
        private const val TAG = "CatchupCardPresenterImpl"
    }

    override val layoutId: Int = R.layout.search_catchup_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: ViewHolder, item: RecommendationImpl.Film.Catchup) {
        (viewHolder.view as ImageCardView).apply {
            setImage(this.mainImage, item.posterUrl)
            // The info text is looked up by id, so a layout without it is left untouched. A null
            // name shows an empty text.
            setInfoText(this.findViewById(R.id.info_text), item.name)
        }
    }

    private fun setInfoText(infoText: TextView?, text: String?) {
        infoText?.text = text
    }
}

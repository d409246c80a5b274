/*
 * Binds a VOD collection to a larger horizontal card that uses its own layout. The poster goes
 * through ImageCardView, and the name goes into a title view looked up by id.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.HorizontalLargeCardPresenter

class VodCollectionCardPresenter : HorizontalLargeCardPresenter<RecommendationImpl.VodCollection>() {

    override val layoutId: Int = R.layout.custom_vod_collection_cardview_layout

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl.VodCollection) {
        (viewHolder.view as ImageCardView).apply {
            setImage(mainImage, item.posterUrl)
        }
        // The nullable lookup type with a safe call leaves the title untouched when the layout has
        // no title_text view.
        viewHolder.view.findViewById<TextView?>(R.id.title_text)?.text = item.name
    }
}

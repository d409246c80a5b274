/*
 * Shows a genre as a vertical card: the bound GenrePosition's poster is loaded into the card's
 * main image, and its name goes into the title text. Layout and Glide options come from
 * VerticalCardPresenter.
 */
package com.zenrorio.feature.search.presenter.searchcard

import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tools.helpers.ui.custom.VerticalCardPresenter
import com.zenrorio.vod.model.GenrePosition

import org.koin.core.component.KoinComponent

class GenreVodCardPresenter : VerticalCardPresenter<GenrePosition>(), KoinComponent {
    override val layoutId = R.layout.custom_vod_genre_cardview_layout

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: GenrePosition) {
        // The cast fails with ClassCastException if the layout's root view is not an
        // ImageCardView.
        val imageCardViewRemaster = (viewHolder.view as ImageCardView)
        setImage(item, imageCardViewRemaster)
        setTextData(item, imageCardViewRemaster)
    }

    private fun setTextData(searchItem: GenrePosition, imageCardViewRemaster: ImageCardView) {
        val textView = imageCardViewRemaster.findViewById<TextView>(R.id.title_text)
        // If the layout has no title_text view, the name is skipped and nothing else changes.
        textView?.text = searchItem.name
    }

    private fun setImage(searchItem: GenrePosition, imageCardViewRemaster: ImageCardView) {
        // With no main image view there is no Glide request. The request uses the application
        // context, so it is not tied to an activity's lifecycle.
        imageCardViewRemaster.getMainImage()?.let {
            GlideApp.with(App.context)
                .load(searchItem.posterUrl)
                .apply(options)
                .into(it)
        }

    }

    companion object {
        val TAG = GenreVodCardPresenter::class.java.simpleName
    }
}

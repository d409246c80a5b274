/*
 * Binds genre cards on their own layout: the poster URL is loaded into the main image using square
 * request options, and the genre name fills the title.
 */
package com.zenrorio.ui.presenter.card.vertical

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.SquareImageRequestOptions
import com.zenrorio.ui.presenter.card.base.CardPresenter
import com.zenrorio.vod.model.Genre
import com.zenrorio.vod.model.GenrePosition

class GenreVodCardPresenter : CardPresenter<GenrePosition>() {
    override val options: RequestOptions get() {
        return SquareImageRequestOptions.get()
    }

    override val layoutId: Int get() {
        return R.layout.custom_vod_genre_cardview_layout
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: GenrePosition) {
        val imageUrl = item.posterUrl

        setImage(viewHolder.view.findViewById<ImageView>(R.id.main_image), imageUrl)

        // Precondition: the GenrePosition must also be a Genre, or this cast throws
        // ClassCastException.
        setTitle(viewHolder.view, item as Genre)
    }

    private fun setTitle(root: View, item: Genre) {
        // Unlike the other lookups, there is no safe call here, so a layout without this view
        // throws instead of skipping the title.
        root.findViewById<TextView>(R.id.title_text).text = item.name
    }
}

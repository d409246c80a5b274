/*
 * Shows a program group search result as a horizontal card with a poster, the program name and the
 * channel name below it. Size and placeholder come from HorizontalCardPresenter.
 */
package com.zenrorio.feature.search.presenter.searchcard

import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView

class SearchProgramGroupCardPresenter : HorizontalCardPresenter<SearchCardObject.SearchProgramGroup>() {

    override val layoutId = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(
        viewHolder: Presenter.ViewHolder,
        item: SearchCardObject.SearchProgramGroup
    ) {
        val imageCardViewRemaster = (viewHolder.view as ImageCardView)
        // The poster URL may be null. Glide then shows whatever its options define for a null
        // model.
        setImage(imageCardViewRemaster.getMainImage(), item.posterUrl)

        setText(imageCardViewRemaster.findViewById(R.id.info_text), item.name)
        // findViewById returns null if the layout lacks an id, and that text is then skipped.
        setText(imageCardViewRemaster.findViewById(R.id.info_secondary_text), item.channelName)
    }

    private fun setText(infoText: TextView?, name: String?) {
        // A null name clears any text left over from a recycled card.
        infoText?.text = name

    }

    private fun setImage(imageView: ImageView?, poster: String?) {
        imageView?.let {
            // Glide is keyed to the ImageView here, so the load follows that view's lifecycle.
            GlideApp.with(it)
                .load(poster)
                .apply(options)
                .into(it)
        }
    }

    companion object {
        private val TAG = SearchProgramGroupCardPresenter::class.java.simpleName
    }
}

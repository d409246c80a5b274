/*
 * Presents a "watch all" card with a next-arrow layout and ignores the bound item's contents. The
 * image request options are picked once at construction from the ArrowCardType, and bindViewHolder
 * sizes the card from those options' override width and height. updateBackGroundColor is
 * overridden to do nothing for this card.
 */
package com.zenrorio.ui.presenter.card

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.ArrowNextImageCardView
import com.zenrorio.ui.custom.HorizontalImageRequestOptions
import com.zenrorio.ui.custom.HorizontalLargeImageRequestOptions
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.custom.VerticalImageRequestOptions
import com.zenrorio.ui.presenter.card.base.CardPresenter

class ArrowCardPresenter(arrowCardType: ArrowCardType = ArrowCardType.VERTICAL) :
        CardPresenter<Any>() {
    override val options: RequestOptions = when (arrowCardType) {
        ArrowCardType.VERTICAL -> VerticalImageRequestOptions.get()
        ArrowCardType.HORIZONTAL -> HorizontalImageRequestOptions.get()
        ArrowCardType.HORIZONTAL_LARGE -> HorizontalLargeImageRequestOptions.get()
    }


    /**
     * Inflated without attaching to the parent; the layout's root must be an ImageCardView or the
     * cast throws.
     */
    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView =
            LayoutInflater.from(context).inflate(R.layout.custom_arrow_next_cardview_layout,
                    parent,
                    false) as ImageCardView

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // The holder's view must be an ArrowNextImageCardView, otherwise this cast throws
        // ClassCastException.
        val imageCard: ArrowNextImageCardView = viewHolder.view as ArrowNextImageCardView
        val resources = imageCard.resources
        imageCard.contentText = resources.getString(R.string.action_watch_all)
        imageCard.setDimens(options.overrideWidth,
                options.overrideHeight)
    }

    override fun updateBackGroundColor(imageCardView: ImageCardView) {
        //noop
    }
}

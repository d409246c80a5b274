/*
 * Presents ImageTextItem cards as poster-with-title layouts, either vertical or horizontal as
 * fixed by isVertical at construction. The same flag picks the Glide request options and which
 * binding-backed view holder onCreateViewHolder builds. bindViewHolder dispatches on the holder's
 * type, puts the item's text into the title and loads its poster URL into the main image with
 * those options.
 */
package com.zenrorio.ui.presenter.card

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.databinding.CustomTextPosterHorizontalCardviewLayoutBinding
import com.zenrorio.databinding.CustomTextPosterVerticalCardviewLayoutBinding
import com.zenrorio.feature.services.presenter.ImageTextItem
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.ui.custom.HorizontalImageRequestOptions
import com.zenrorio.ui.custom.VerticalImageRequestOptions
import com.zenrorio.ui.presenter.card.base.CardPresenter

class ImageTextCardPresenter(private val isVertical: Boolean) :
        CardPresenter<ImageTextItem>() {
    /**
     * Picked once between the vertical and horizontal options; every poster load in setPoster
     * applies them.
     */
    override val options: RequestOptions = isVertical.then(VerticalImageRequestOptions,
            HorizontalImageRequestOptions).get()


    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
            isVertical.then(VerticalViewHolder(getVerticalBinding(parent.context)),
                    HorizontalViewHolder(getHorizontalBinding(parent.context)))

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: ImageTextItem) {
        // There is no else branch, so a holder of any other type is left unbound without error.
        when (viewHolder) {
            is VerticalViewHolder -> {
                setText(item.text, viewHolder.viewBinding.titleText)
                setPoster(item.posterUrl, viewHolder.viewBinding.mainImage)
            }
            is HorizontalViewHolder -> {
                setText(item.text, viewHolder.viewBinding.titleText)
                setPoster(item.posterUrl, viewHolder.viewBinding.mainImage)
            }
        }
    }

    /**
     * Inflated with no parent ViewGroup, so the view is not attached here.
     */
    private fun getVerticalBinding(context: Context) =
            CustomTextPosterVerticalCardviewLayoutBinding.inflate(LayoutInflater.from(context))

    private fun getHorizontalBinding(context: Context) =
            CustomTextPosterHorizontalCardviewLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * Uses the image view's own context for Glide, unlike loads made through the application
     * context.
     */
    private fun setPoster(posterUrl: String?, mainImage: AppCompatImageView) {
        GlideApp.with(mainImage.context)
                .load(posterUrl)
                .apply(options)
                .into(mainImage)
    }

    private fun setText(text: String?, titleText: AppCompatTextView) {
        titleText.text = text
    }

    /**
     * Holds the generated binding so bind can reach the title and image views without lookups; its
     * root is the holder's view.
     */
    data class VerticalViewHolder(val viewBinding: CustomTextPosterVerticalCardviewLayoutBinding) :
            Presenter.ViewHolder(viewBinding.root)

    data class HorizontalViewHolder(val viewBinding: CustomTextPosterHorizontalCardviewLayoutBinding) :
            Presenter.ViewHolder(viewBinding.root)
}

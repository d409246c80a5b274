/*
 * Renders banner cards: each card is a BannerImageCardView sized to its parent and filled either
 * from a local drawable or by a Glide load. onCreateViewHolder builds the view and rebuilds the
 * shared Glide options from the parent's size, so it must run before any onBindViewHolder reads
 * them. onUnbindViewHolder clears the Glide request so a recycled card does not receive a late
 * image.
 */
package com.zenrorio.feature.showcase.presenter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.BannerImageCardView

class BannerCardPresenterImpl: Presenter() {

    /**
     * Shared by every bound card and reassigned on each view holder creation, so the width and
     * height of the most recent parent win.
     */
    private lateinit var options: RequestOptions

    private fun initOptions(parent: ViewGroup) {
        options = RequestOptions().fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.stub_horizontal)
            .error(R.drawable.stub_horizontal)
            .skipMemoryCache(false)
            .override(parent.width, parent.height)
            .priority(Priority.HIGH)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = BannerImageCardView(parent.context)
        cardView.apply {
            cardType = BaseCardView.CARD_TYPE_MAIN_ONLY
            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.fading100))
            setMainImageDimensions(parent.width, parent.height)
        }
        initOptions(parent)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val imageCardView = viewHolder.view as BannerImageCardView
        imageCardView.isFocusable = false
        // The cast throws for any item that is not a RecommendationImpl.
        item as RecommendationImpl
        // A numeric poster url refers to a local drawable resource
        val isLocalDrawable = item.posterUrl?.toIntOrNull()
        // For example, a posterUrl of "12345" parses to 12345 and is looked up as a resource,
        // while a url string or a null posterUrl gives null and goes to Glide.
        if (isLocalDrawable == null) {
            GlideApp.with(App.context)
                .load(item.posterUrl)
                .apply(options)
                .into(imageCardView.mainImageView)
        } else {
            imageCardView.mainImageView.setImageDrawable(ResourceHelper.getDrawable(isLocalDrawable))
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as BannerImageCardView
        GlideApp.with(App.context).clear(cardView.mainImageView)
    }
}

/*
 * Shows recommendation banners sized to the parent ViewGroup, taking the poster either from a
 * local drawable or through Glide. onCreateViewHolder builds the card and rebuilds the shared
 * options from the parent's current size, so a holder must be created before any bind reads
 * options. onUnbindViewHolder clears the Glide request on the banner image so a recycled card
 * stops its load.
 */
package com.zenrorio.ui.presenter.card

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.ui.custom.BannerImageCardView

class BannerCardPresenterImpl : Presenter() {

    /**
     * Set on every onCreateViewHolder, so the size of the most recent parent wins; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var options: RequestOptions

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = BannerImageCardView(parent.context).also { imageCardView ->
            imageCardView.cardType = 0
            imageCardView.setBackgroundColor(ContextCompat.getColor(parent.context, R.color.fading100))
            // Uses the parent's current width and height, the same values the Glide override gets
            // in initOptions.
            imageCardView.setMainImageDimensions(parent.width, parent.height)
        }
        initOptions(parent)
        return ViewHolder(cardView)
    }

    private fun initOptions(parent: ViewGroup) {
        // Fits the image inside the parent size with no disk caching but memory caching kept, at
        // high priority; the same stub shows while loading and on error.
        options = RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.stub_horizontal)
                .error(R.drawable.stub_horizontal)
                .skipMemoryCache(false)
                .override(parent.width, parent.height)
                .priority(Priority.HIGH)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {

        val bannerHolder: BannerImageCardView = viewHolder.view as BannerImageCardView
        // The banner card itself takes no focus.
        bannerHolder.isFocusable = false

        // Items of any other type throw ClassCastException here.
        val recommendationImpl = item as RecommendationImpl

        // A numeric poster url is treated as a local drawable resource id
        val drawableId = recommendationImpl.posterUrl?.toIntOrNull()
        // A URL or a null posterUrl yields null here and goes to Glide instead.
        if (drawableId != null) {
            bannerHolder.mainImageView.setImageDrawable(ResourceHelper.getDrawable(drawableId))
        } else {
            // Loads through the application context, so the request is not tied to an activity or
            // fragment lifecycle.
            GlideApp.with(App.context)
                    .load(recommendationImpl.posterUrl)
                    .apply(options)
                    .into(bannerHolder.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val bannerHolder: BannerImageCardView = viewHolder.view as BannerImageCardView
        // Cancels any pending load and releases the image held by the view.
        GlideApp.with(App.context).clear(bannerHolder.mainImageView)
    }
}

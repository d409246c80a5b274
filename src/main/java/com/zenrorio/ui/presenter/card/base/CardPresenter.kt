/*
 * Base Leanback presenter for image cards. onCreateViewHolder builds the card through
 * getLayoutView, makes it focusable, resets its info-area background and sends every focus change
 * to cardFocusChanged. onBindViewHolder casts each non-null item to T and hands it to the
 * subclass's bindViewHolder, then logs how long the bind took. onUnbindViewHolder cancels the
 * card's Glide image request. Subclasses change the layout, dimensions, placeholder and Glide
 * options that setImage applies.
 */
package com.zenrorio.ui.presenter.card.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.ui.custom.ImageCardView

abstract class CardPresenter<T> : Presenter() {

    companion object {
        private const val TAG = "CardPresenter"
    }

    /**
     * These hold dimension resource ids, not pixels; the options getter converts them through
     * getResolvedDimen.
     */
    open val cardViewWidth: Int = R.dimen.cv_channel_image_width
    open val cardViewHeight: Int = R.dimen.cv_channel_image_height
    open val layoutId: Int = R.layout.horizontal_image_view_card
    open val stubDrawableResId: Int = R.drawable.stub_horizontal
    /**
     * Being a getter, this builds a new RequestOptions on every access: the stub drawable serves
     * as placeholder and error image, and the image is resized to the resolved pixel size of the
     * card.
     */
    protected open val options: RequestOptions
        get() = RequestOptions()
            .placeholder(stubDrawableResId)
            .error(stubDrawableResId)
            .override(getResolvedDimen(cardViewWidth), getResolvedDimen(cardViewHeight))

    protected fun getResolvedDimen(dimenId: Int): Int {
        return ResourceHelper.getPixeDimension(dimenId)
    }

    /**
     * Built from the application context once per presenter; getLayoutView inflates with it and
     * does not use its context argument.
     */
    private val layoutInflater = LayoutInflater.from(App.context)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val itemView = getLayoutView(context, parent)
        // The card must be focusable to take focus and so fire the listener set below.
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        updateBackGroundColor(itemView)
        val holder = Presenter.ViewHolder(itemView)

        holder.view.setOnFocusChangeListener { _, hasFocus ->
            cardFocusChanged(holder, hasFocus)
        }

        return holder
    }

    /**
     * A null ImageView skips loading; a null URL is still passed on to loadImage with the current
     * options.
     */
    protected fun setImage(mainImage: ImageView?, verticalPosterUrl: String?) {
        mainImage?.let {
            it.loadImage(verticalPosterUrl, options)
        }
    }

    open fun cardFocusChanged(viewHolder: ViewHolder, hasFocus: Boolean) {}

    open fun updateBackGroundColor(imageCardView: ImageCardView) {
        // Colour int 0 is fully transparent.
        imageCardView.setInfoAreaBackgroundColor(0)
    }

    /**
     * Final, so every bind goes through this timing and null check. A null item binds nothing but
     * is still logged. The unchecked cast is not verified here, so an item of the wrong type fails
     * inside the subclass's typed bindViewHolder.
     */
    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val startTime = System.currentTimeMillis()
        item?.let {
            @Suppress("UNCHECKED_CAST")
            bindViewHolder(viewHolder, it as T)
        }
        logd("bindViewHolder ${System.currentTimeMillis() - startTime}", TAG)
    }

    abstract fun bindViewHolder(viewHolder: ViewHolder, item: T)

    /**
     * Applies only to ImageCardView holders that have a main image. Clearing the request stops a
     * pending load from landing on a recycled card.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        val cardImageView = (viewHolder?.view as? ImageCardView)
        cardImageView?.apply {
            mainImage?.let {
                GlideApp.with(context).clear(it)
            }
        }
    }

    protected open fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView {
        return layoutInflater.inflate(layoutId, parent, false) as ImageCardView
    }
}

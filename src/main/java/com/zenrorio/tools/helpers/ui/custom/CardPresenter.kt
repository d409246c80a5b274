/*
 * Base leanback presenter for image cards that fixes how card views are created and bound.
 * Subclasses pick the layout, size, placeholder and background color by overriding the open
 * members. Subclasses supply only bindViewHolder for their item type T. On unbind, any Glide load
 * into the card's main image is cleared.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp

@SuppressLint("RestrictedApi")
abstract class CardPresenter<T : Any> : Presenter() {

    /**
     * Bound to the application context, so getLayoutView ignores its context argument.
     */
    private val layoutInflater = LayoutInflater.from(App.context)

    /**
     * Built fresh on each access from the open properties, so a subclass's overridden stub and
     * size apply; the size is resolved to pixels.
     */
    protected val options: RequestOptions
        get() {
            return RequestOptions()
                    .placeholder(stubDrawableResId)
                    .error(stubDrawableResId)
                    .override(getResolvedDimen(cardViewWidth), getResolvedDimen(cardViewHeight))
        }

    @DimenRes
    open val cardViewWidth: Int = R.dimen.cv_channel_image_width

    @DimenRes
    open val cardViewHeight: Int = R.dimen.cv_channel_image_height

    @DrawableRes
    open val stubDrawableResId: Int = R.drawable.stub_horizontal

    @LayoutRes
    open val layoutId: Int = R.layout.horizontal_image_view_card

    abstract fun bindViewHolder(viewHolder: ViewHolder, item: T)

    /**
     * Final, so every card is focusable, including in touch mode, and passes through
     * updateBackGroundColor before it is wrapped.
     */
    final override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = getLayoutView(parent.context, parent).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            updateBackGroundColor(this)
        }
        return ViewHolder(cardView)
    }

    open fun updateBackGroundColor(imageCardView: ImageCardView) {
        // 0 is a fully transparent color, so by default the info area shows no background.
        imageCardView.setInfoAreaBackgroundColor(0)
    }

    /**
     * The cast to T is unchecked at runtime, so this filters out only null items; the bind time in
     * milliseconds is logged.
     */
    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val time = System.currentTimeMillis()
        (item as? T)?.let { bindViewHolder(viewHolder, it) }
        "bindViewHolder ${System.currentTimeMillis() - time}".logd(TAG)
    }

    /**
     * Clearing the Glide request on the main image cancels any pending load, so a recycled card
     * does not receive a stale image.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        val cardView = viewHolder?.view as? ImageCardView
        cardView?.let { card ->
            card.getMainImage()?.let {
                GlideApp.with(card.context).clear(it)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    protected open fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView =
            layoutInflater.inflate(layoutId, parent, false) as ImageCardView

    /**
     * Converts a dimension resource into pixels for the Glide size override.
     */
    protected fun getResolvedDimen(@DimenRes id: Int) = ResourceHelper.getPixeDimension(id)

    companion object {
        private const val TAG = "CardPresenter"
    }
}

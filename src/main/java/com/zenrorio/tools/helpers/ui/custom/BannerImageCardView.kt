/*
 * A focusable leanback card that inflates a banner layout into itself, shows a focused colour
 * while selected and a fading colour otherwise, and lets callers size its main image.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.BaseCardView

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BannerImageCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1) :
    BaseCardView(context, attributeSet, defStyle) {

    /**
     * Both colours are read from resources on each access rather than cached.
     */
    private val sDefaultBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.fading0)


    private val sSelectedBackgroundColor: Int
        get() {
            return ResourceHelper.getColor(R.color.focused)
        }

    /**
     * Fails with an exception if the layout has no main_image or if that view is not an ImageView.
     */
    internal val mainImageView: ImageView
        get() = findViewById<View>(R.id.main_image) as ImageView

    init {
        val inflater = LayoutInflater.from(getContext())
        isFocusable = true
        isFocusableInTouchMode = true
        inflater.inflate(R.layout.custom_banner_cardview_layout, this)
    }

    /**
     * Every selection change repaints the background.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor(selected)
    }

    private fun updateCardBackgroundColor(selected: Boolean) {
        setBackgroundColor(if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor)
    }

    fun setMainImageDimensions(cardViewWidth: Int, cardViewHeight: Int) {
        val layoutParams = mainImageView.layoutParams
        layoutParams.width = cardViewWidth
        layoutParams.height = cardViewHeight
        // Reassigning the params, not just editing them, makes the view request a new layout.
        mainImageView.layoutParams = layoutParams
    }

    companion object {
        val TAG = BannerImageCardView::class.java.simpleName
    }
}

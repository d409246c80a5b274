/*
 * A Leanback card that shows one banner image. It inflates its layout into itself and is focusable
 * by key and by touch. Selecting it switches the background between two colours. Both colours are
 * resolved through ResourceHelper each time they are read, and the image view is looked up by id
 * on each access.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.leanback.widget.BaseCardView

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BannerImageCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = -1
) : BaseCardView(context, attributeSet, defStyle) {

    private val sDefaultBackgroundColor: Int get() = ResourceHelper.getColor(R.color.fading0)

    private val sSelectedBackgroundColor: Int get() = ResourceHelper.getColor(R.color.focused)

    /**
     * Valid once init has inflated the layout, since it is looked up on each access.
     */
    internal val mainImageView get() = findViewById<ImageView>(R.id.main_image)

    init {
        val inflater = LayoutInflater.from(getContext())

        setFocusable(true)
        setFocusableInTouchMode(true)

        inflater.inflate(R.layout.custom_banner_cardview_layout, this)
    }

    /**
     * Runs the super call first, then overrides the background with the selection colour.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor(selected)
    }

    private fun updateCardBackgroundColor(selected: Boolean) {
        setBackgroundColor(if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor)
    }

    /**
     * Values go straight into LayoutParams, so they are pixels or MATCH_PARENT/WRAP_CONTENT
     * constants. Reassigning layoutParams requests a new layout.
     */
    fun setMainImageDimensions(
        cardViewWidth: Int,
        cardViewHeight: Int
    ) {
        val lp = mainImageView.layoutParams
        lp.width = cardViewWidth
        lp.height = cardViewHeight
        mainImageView.layoutParams = lp
    }

    companion object {
        val TAG = "BannerImageCardView"
    }

}

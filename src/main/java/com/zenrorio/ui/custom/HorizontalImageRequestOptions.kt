package com.zenrorio.ui.custom

import com.zenrorio.R

object HorizontalImageRequestOptions : ImageRequestOptions() {

    /**
     * These are dimension resource ids, not pixel sizes.
     */
    override fun getCardViewWidth(): Int = R.dimen.cv_channel_image_width

    override fun getCardViewHeight(): Int = R.dimen.cv_channel_image_height

    override fun getStubDrawableResId(): Int = R.drawable.stub_horizontal
}

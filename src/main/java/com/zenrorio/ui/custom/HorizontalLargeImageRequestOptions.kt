package com.zenrorio.ui.custom

import com.zenrorio.R

object HorizontalLargeImageRequestOptions : ImageRequestOptions() {

    /**
     * These are collection-size dimension resource ids, not pixels.
     */
    override fun getCardViewHeight(): Int = R.dimen.cv_collection_image_height

    override fun getCardViewWidth(): Int = R.dimen.cv_collection_image_width

    override fun getStubDrawableResId(): Int = R.drawable.stub_horizontal_large
}

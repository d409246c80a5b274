package com.zenrorio.ui.custom

import com.zenrorio.R

/**
 * Image options for square cards: person photos and genre tiles, as wide as they are high.
 */
object SquareImageRequestOptions : ImageRequestOptions() {

    override val cardViewWidth: Int get() = R.dimen.cv_square_image_size

    override val cardViewHeight: Int get() = R.dimen.cv_square_image_size

    override val stubDrawableResId: Int get() = R.drawable.stub_vertical
}

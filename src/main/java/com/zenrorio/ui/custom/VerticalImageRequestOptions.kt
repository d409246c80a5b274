package com.zenrorio.ui.custom

import com.zenrorio.R

/**
 * Image options for vertical (poster) cards: film and serial posters.
 */
object VerticalImageRequestOptions : ImageRequestOptions() {

    override val cardViewWidth: Int get() = R.dimen.cv_vod_vert_width

    override val cardViewHeight: Int get() = R.dimen.cv_vod_vert_height

    override val stubDrawableResId: Int get() = R.drawable.stub_vertical
}

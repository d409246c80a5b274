/*
 * Fixed image options for horizontal channel cards, using the channel width and height dimension
 * ids and the horizontal stub drawable.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R

object HorizontalImageRequestOptions : ImageRequestOptions() {

    override val cardViewWidth: Int get() = R.dimen.cv_channel_image_width

    override val cardViewHeight: Int get() = R.dimen.cv_channel_image_height

    override val stubDrawableResId: Int get() = R.drawable.stub_horizontal
}

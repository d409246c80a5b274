/*
 * Fixed image options for large horizontal collection cards, using the collection width and height
 * dimension ids and the large stub drawable.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R

object HorizontalLargeImageRequestOptions : ImageRequestOptions() {

    override val cardViewHeight: Int get() = R.dimen.cv_collection_image_height

    override val cardViewWidth: Int get() = R.dimen.cv_collection_image_width

    override val stubDrawableResId: Int get() = R.drawable.stub_horizontal_large
}

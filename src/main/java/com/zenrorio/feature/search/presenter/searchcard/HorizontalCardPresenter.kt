/*
 * Fixes the size and placeholder for horizontal cards.
 */
package com.zenrorio.feature.search.presenter.searchcard

import com.zenrorio.R
import com.zenrorio.tools.helpers.ui.custom.CardPresenter

/**
 * Subclasses pick only their layout and binding. Width, height and stub drawable are final here.
 */
abstract class HorizontalCardPresenter<T : Any> : CardPresenter<T>() {
    final override val cardViewWidth = R.dimen.cv_channel_image_width
    final override val cardViewHeight = R.dimen.cv_channel_image_height
    final override val stubDrawableResId = R.drawable.stub_horizontal
}

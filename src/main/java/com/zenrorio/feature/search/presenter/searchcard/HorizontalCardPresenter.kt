package com.zenrorio.feature.search.presenter.searchcard

import com.zenrorio.R
import com.zenrorio.tools.helpers.ui.custom.CardPresenter

/**
 * Fixes card size and stub image for every horizontal card; subclasses can only choose the layout
 * and binding.
 */
abstract class HorizontalCardPresenter<T> : CardPresenter<T>() {
    /**
     * These are dimension resource ids, not pixel values.
     */
    private val cardViewWidth = R.dimen.cv_channel_image_width
    private val cardViewHeight = R.dimen.cv_channel_image_height
    private val stubDrawableResId = R.drawable.stub_horizontal
    final override fun getCardViewWidth(): Int {
        return cardViewWidth
    }

    final override fun getCardViewHeight(): Int {
        return cardViewHeight
    }

    final override fun getStubDrawableResId(): Int {
        return stubDrawableResId
    }
}

/*
 * Horizontal card base that swaps in the shared horizontal Glide request options.
 */
package com.zenrorio.ui.presenter.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.ui.custom.HorizontalImageRequestOptions

abstract class HorizontalCardPresenter<T> : CardPresenter<T>() {

    override val options: RequestOptions
        get() = HorizontalImageRequestOptions.get()
}

/*
 * Vertical card base that swaps in the shared vertical Glide request options.
 */
package com.zenrorio.ui.presenter.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.ui.custom.VerticalImageRequestOptions

abstract class VerticalCardPresenter<T> : CardPresenter<T>() {

    override val options: RequestOptions
        get() = VerticalImageRequestOptions.get()
}

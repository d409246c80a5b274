/*
 * Large horizontal card base whose images load with the shared large horizontal request options.
 */
package com.zenrorio.ui.presenter.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.ui.custom.HorizontalLargeImageRequestOptions

abstract class HorizontalLargeCardPresenter<T> : CardPresenter<T>() {

    override val options: RequestOptions
        get() = HorizontalLargeImageRequestOptions.get()
}

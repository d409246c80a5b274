/*
 * Square card base that uses the person card layout and the shared square image request options.
 */
package com.zenrorio.ui.presenter.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.SquareImageRequestOptions

abstract class SquareCardPresenter<T> : CardPresenter<T>() {

    override val layoutId: Int = R.layout.person_image_view_card
    override val options: RequestOptions
        get() = SquareImageRequestOptions.get()
}

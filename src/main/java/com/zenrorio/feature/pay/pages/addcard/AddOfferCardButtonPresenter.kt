/*
 * Same add-card button tile as the content variant, but labelled with
 * R.string.selectcard_item_other; all behaviour comes from BaseAddCardButtonPresenter.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener

internal class AddOfferCardButtonPresenter(
    cardOnClickListener: CardOnClickListener
) : BaseAddCardButtonPresenter(cardOnClickListener) {

    @StringRes
    override val titleId: Int = R.string.selectcard_item_other

}

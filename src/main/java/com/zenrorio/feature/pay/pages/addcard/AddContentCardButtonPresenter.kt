/*
 * Leanback presenter for the add-card button tile, labelled with R.string.cards_action_addcard;
 * inflating, binding and click handling come from BaseAddCardButtonPresenter.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.annotation.StringRes
import com.zenrorio.R
import com.zenrorio.feature.pay.pages.choosecard.presenter.CardOnClickListener

internal class AddContentCardButtonPresenter(
    cardOnClickListener: CardOnClickListener
) : BaseAddCardButtonPresenter(cardOnClickListener) {

    @StringRes
    override val titleId: Int = R.string.cards_action_addcard

}

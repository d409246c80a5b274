/*
 * Callbacks a card chooser fires when a saved card, "add card" or a user bill is picked.
 */
package com.zenrorio.feature.pay.pages.choosecard.presenter

import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem

interface CardOnClickListener {

    fun onCardClicked(cardBinding: PayMethodItem.Card)
    fun onAddCardClicked()
    fun onUserBillClicked(userBill: PayMethodItem.LkCard)
}

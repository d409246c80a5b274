/*
 * Callback for reacting when the user picks a bound card item.
 */
package com.zenrorio.feature.settings.helpers

import com.zenrorio.android.payment.model.billing.CardBinding

interface CardItemClickListener {
    fun onCardClicked(cardItem: CardBinding)
}

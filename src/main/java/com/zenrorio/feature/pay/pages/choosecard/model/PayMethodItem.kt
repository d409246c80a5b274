/*
 * Lists the payment options one entry can be: a balance, a saved card, or the single add-card
 * entry.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

sealed class PayMethodItem {
    data class LkCard(
        val balance: Double,
        val tariffPrice: Double?,
    ) : PayMethodItem() {
        /**
         * A null tariff price counts as 0.00, so balance 0.0 is enough, while 50.0 against 99.0 is
         * not.
         */
        val isMoneyEnough: Boolean
            get() = balance >= (tariffPrice ?: 0.00)
    }

    data class Card(
        val paymentSystem: String? = null,
        val bindingId: String? = null,
        val maskedPan: String? = null,
        val autoPayment: Boolean,
    ) : PayMethodItem()

    object AddCard : PayMethodItem()
}

/*
 * Closed set of tariff payment outcomes: a data-fetch failure, errors that each carry a message,
 * and successes holding a message or a nullable basket string.
 */
package com.zenrorio.android.payment.model.billing

sealed class TariffPaymentResult {
    object FetchDataError : TariffPaymentResult()
    sealed class Error : TariffPaymentResult() {
        abstract val message: String

        data class Common(override val message: String): Error()
        data class Card(override val message: String) : Error()
        data class LkPay(override val message: String): Error()
    }

    sealed class Success: TariffPaymentResult() {
        class LkPay(val message: String): Success()

        data class BindingCardPay(val basket: String?): Success()

        data class NewCardPay(val basket: String?): Success()
    }
}

/*
 * Holds the bodies for paying with a new card, paying through a binding, and choosing a service
 * with an optional tariff, each serialized by kotlinx.serialization under the exact keys given in
 * SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("PropertyName")
sealed class PaymentInfo {
    /**
     * Only serviceBasket and cardOrAgreement have to be supplied; createBinding stays true unless
     * a caller passes false.
     */
    @Serializable
    data class PaymentInfoNewCard(
        @SerialName("PaymentSystem")
        val paymentSystem: String? = null,
        @SerialName("MobilePhone")
        val mobilePhone: String? = null,
        @SerialName("Email")
        val email: String? = null,
        @SerialName("ServiceBasket")
        val serviceBasket: List<ServiceBasket>,
        @SerialName("createBinding")
        val createBinding: Boolean = true,
        @SerialName("CardOrAgreement")
        val cardOrAgreement: String
    )

    /**
     * Drops createBinding and adds three optional binding fields; keys mix capitalized and
     * camel-case names, so each SerialName is the literal key and changing its case changes the
     * wire format.
     */
    @Serializable
    data class PaymentInfoBinding(
        @SerialName("PaymentSystem")
        val paymentSystem: String? = null,
        @SerialName("MobilePhone")
        val mobilePhone: String? = null,
        @SerialName("Email")
        val email: String? = null,
        @SerialName("ServiceBasket")
        val serviceBasket: List<ServiceBasket>,
        @SerialName("payByBinding")
        val payByBinding: Boolean? = null,
        @SerialName("bindingId")
        val bindingId: String? = null,
        @SerialName("directPayment")
        val directPayment: Boolean? = null,
        @SerialName("CardOrAgreement")
        val cardOrAgreement: String
    ) : PaymentInfo()

    /**
     * Only ServiceID is required; TariffId stays null when left out.
     */
    @Serializable
    data class PaymentInfoLk(
        @SerialName("ServiceID")
        val serviceId: String,
        @SerialName("TariffId")
        val tariffId: String? = null
    )
}

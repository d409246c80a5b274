/*
 * Parcelable payment payload variants, generated by kotlinx.parcelize, so any variant can go into
 * a Bundle.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class InputMailPayload : Parcelable {
    /**
     * Abstract, so every variant must carry its own price.
     */
    abstract val totalPrice: Double

    @Parcelize
    data class LkCard(override val totalPrice: Double) : InputMailPayload()

    @Parcelize
    data class BindingCard(
        override val totalPrice: Double,
        val bindingId: String?
    ) : InputMailPayload()

    @Parcelize
    data class AddCard(
        override val totalPrice: Double,
        val createBinding: Boolean
    ) : InputMailPayload()
}

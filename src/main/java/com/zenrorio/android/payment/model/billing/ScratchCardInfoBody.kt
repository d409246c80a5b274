/*
 * Holds the typed card value sent when asking for scratch-card information.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Uses the same two value keys as ScratchCardBody, with no card, agreement or date.
 */
@Serializable
data class ScratchCardInfoBody(
    @SerialName("CardValueTypeId")
    val cardValueTypeId: CardValueType,
    @SerialName("CardValue")
    val cardValue: String,
)

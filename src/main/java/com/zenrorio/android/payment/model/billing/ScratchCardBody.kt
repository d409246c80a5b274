/*
 * Holds a scratch-card request payload that kotlinx.serialization encodes under the PascalCase
 * keys given by SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Long requestData goes out under the RequestDate key.
 */
@Serializable
data class ScratchCardBody(
    @SerialName("CardOrAgreement")
    val cardOrAgreement: String,
    @SerialName("CardValueTypeId")
    val cardValueTypeId: CardValueType,
    @SerialName("CardValue")
    val cardValue: String,
    @SerialName("RequestDate")
    val requestData: Long,
)

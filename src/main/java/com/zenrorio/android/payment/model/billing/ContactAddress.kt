/*
 * Models a postal address for kotlinx.serialization, mapping each optional part to a capitalized
 * JSON key.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts objects that omit any key, and default
 * encoding leaves out properties still null.
 */
@Serializable
data class ContactAddress (
    @SerialName("Building") val building: String? = null,
    @SerialName("Corp") val corp: String? = null,
    @SerialName("House") val house: String? = null,
    @SerialName("Letter") val letter: String? = null,
    @SerialName("Room") val room: String? = null,
    @SerialName("Comment") val comment: String? = null,
    @SerialName("ExtendedFullText") val extendedFullText: String? = null,
    @SerialName("FullText") val fullText: String? = null,
    @SerialName("Index") val index: String? = null,
    @SerialName("KladrCode") val kladrCode: String? = null,
    @SerialName("Street") val street: String? = null,
    @SerialName("StreetType") val streetType: String? = null
)

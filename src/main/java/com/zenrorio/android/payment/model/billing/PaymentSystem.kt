/*
 * Holds one payment system decoded by kotlinx.serialization from JSON keys such as
 * "PaySystemCode"; the code and description keys must be present, and every other field falls back
 * to null when its key is missing.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ContactRequired is kept as a nullable String rather than a Boolean, so this class does not limit
 * which values it accepts.
 */
@Serializable
data class PaymentSystem(
    @SerialName("PaySystemCode")
    val paySystemCode: String,
    @SerialName("Description")
    val description: String,
    @SerialName("OpenInNewWindow")
    val openInNewWindow: Boolean? = null,
    @SerialName("AlertText")
    val alertText: String? = null,
    @SerialName("ConfirmText")
    val confirmText: String? = null,
    @SerialName("FinalText")
    val finalText: String? = null,
    @SerialName("ContactPhone")
    val contactPhone: ContactDataField? = null,
    @SerialName("ContactEMail")
    val contactEMail: ContactDataField? = null,
    @SerialName("ContactRequired")
    val contactRequired: String? = null
)

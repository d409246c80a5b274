/*
 * Holds one contact field's settings, decoded from JSON with PascalCase keys.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DefaultValueFrom may be absent from input and then decodes as null.
 */
@Serializable
data class ContactDataField(
    @SerialName("ShowContactField")
    val showContactField: Boolean,
    @SerialName("MaskRegex")
    val maskRegex: String,
    @SerialName("DefaultValueFrom")
    val defaultValueFrom: String? = null,
)

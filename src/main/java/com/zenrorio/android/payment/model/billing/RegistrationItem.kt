/*
 * Describes one registration record read or written with kotlinx.serialization, each property
 * bound to a capitalized JSON key by SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if AgreementNumber or Data is missing, while the other keys may be absent and
 * then become null.
 */
@Serializable
data class RegistrationItem(
    @SerialName("AddInfo")
    val addInfo: String? = null,
    @SerialName("AgreementDate")
    val agreementDate: Long? = null,
    @SerialName("AgreementNumber")
    val agreementNumber: String,
    @SerialName("AgreementState")
    val agreementState: Int? = null,
    @SerialName("Data")
    val data: BillingRegistrationData,
    @SerialName("DealerAid")
    val dealerAid: String? = null,
    @SerialName("DealerId")
    val dealerId: String? = null,
    @SerialName("ScanCopyDocumentId")
    val scanCopyDocumentId: String? = null
)

/*
 * Holds the details returned for a scratch card, decoded with kotlinx.serialization from a payload
 * whose keys are given by each SerialName.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs every key present, since no property has a default, and each key string must
 * match the payload exactly as spelled.
 */
@Serializable
data class ScratchCardInfoResult(
    @SerialName("VoucherTypeId") val voucherTypeId: VoucherType,
    @SerialName("VoucherProfileId") val voucherProfileId: String,
    @SerialName("VoucherProfileName") val voucherProfileName: String,
    @SerialName("VoucherCost") val voucherCost: Float,
    @SerialName("VoucherState") val voucherState: VoucherState,
    @SerialName("ExpirationDate") val expirationDate: Long,
    @SerialName("ActivatetionDate") val activationData: Long,
    @SerialName("SmartCardId") val smartCardId: String,
    @SerialName("PublicSecretCode") val publicSecretCode: String
)

/*
 * Decodes the bindings JSON array into CardBinding items, which must also be serializable.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.Serializable

@Serializable
data class GetBindingsResponseType(
    val bindings: List<CardBinding>,
)

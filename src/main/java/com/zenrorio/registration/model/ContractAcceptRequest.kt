/*
 * Serializable request model whose every field defaults to null; acceptDate is written under
 * offer_accept_date.
 */
package com.zenrorio.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractAcceptRequest(
    val login: String? = null,
    @SerialName("offer_accept_date")
    val acceptDate: String? = null,
    val guid: String? = null
)

/*
 * Carries optional details of an authority document, mapped by kotlinx.serialization to
 * capitalized JSON keys.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes without error.
 */
@Serializable
data class AuthorityDocumentInfo(
    @SerialName("IssueDate")
    val issueDate: Long? = null,
    @SerialName("IssuedBy")
    val issuedBy: String? = null,
    @SerialName("Number")
    val number: String? = null,
    @SerialName("Series")
    val series: String? = null,
    @SerialName("Type")
    val type: String? = null,
)

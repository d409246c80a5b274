/*
 * Serializable holder for kebab-case JSON attributes; every field is nullable with a null default,
 * so absent keys decode without error.
 */
package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    @SerialName("account-name") val accountName: String? = null,
    @SerialName("vc-version") val vcVersion: Int? = null,
    @SerialName("vc-id") val vcId: Int? = null,
    val tmsec: String? = null,
    @SerialName("cat-id") val catId: Int? = null
)

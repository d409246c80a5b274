/*
 * Holds a decoded response; absent data or meta fields become null.
 */
package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

@Serializable
data class TnsConfigResponse(
    val data: List<DataItem>? = null,
    val meta: Meta? = null
)

/*
 * Wraps an optional Channel read from the "channel" key, which is null when that key is missing.
 */
package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Relationships(
    @SerialName("channel") val channel: Channel? = null
)

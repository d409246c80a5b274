/*
 * Serializable pair of an optional id and type, each defaulting to null.
 */
package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ChannelData(
    val id: String? = null,
    val type: String? = null
)

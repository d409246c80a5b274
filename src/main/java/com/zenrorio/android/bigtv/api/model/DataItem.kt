package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

/**
 * One TNS configuration entry of the JSON:API response; every field defaults to null.
 */
@Serializable
data class DataItem(
    val id: String? = null,
    val type: String? = null,
    val attributes: Attributes? = null,
    val relationships: Relationships? = null
)

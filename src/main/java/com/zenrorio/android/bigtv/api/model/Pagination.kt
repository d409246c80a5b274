/*
 * Holds paging numbers decoded by kotlinx.serialization; each is optional and becomes null when
 * its key is missing.
 */
package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    val offset: Int? = null,
    val count: Int? = null,
    val limit: Int? = null
)

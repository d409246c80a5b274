package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

/**
 * Response meta; pagination tells whether more pages follow.
 */
@Serializable
data class Meta(
    val pagination: Pagination? = null
)

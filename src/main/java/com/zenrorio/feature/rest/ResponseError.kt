/*
 * A kotlinx.serialization model of one API error entry, with every field optional and defaulting
 * to null, and Body wrapping the errors list.
 */
package com.zenrorio.feature.rest

import kotlinx.serialization.Serializable

@Serializable
data class ResponseError(
    val detail: String? = null,
    val status: String? = null,
    val code: String? = null,
    val source: Source? = null
) {
    @Serializable
    data class Body(
        val errors: List<ResponseError>
    )
}

/*
 * One serializable error entry; every field is optional and falls back to null when absent.
 */
package com.zenrorio.user.myfilms.models

import kotlinx.serialization.Serializable

@Serializable
data class MdsError(
    val detail: String? = null,
    val title: String? = null,
    val code: String? = null,
    val status: String? = null
)

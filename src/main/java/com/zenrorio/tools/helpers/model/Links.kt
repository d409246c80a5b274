/*
 * Holds four nullable link strings, and any of them may be absent.
 */
package com.zenrorio.tools.helpers.model

data class Links(
    val first: String?,
    val last: String?,
    val next: String?,
    val prev: String?
)

/*
 * Pairs a layout resource id with an optional message, which defaults to null.
 */
package com.zenrorio.tools.helpers.model

data class GridError constructor(
    val layoutId: Int,
    val message: String? = null
)

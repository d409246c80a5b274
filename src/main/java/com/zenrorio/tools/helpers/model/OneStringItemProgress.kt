/*
 * Has the same fields as OneStringItem: a name, an optional active check and an optional click
 * handler.
 */
package com.zenrorio.tools.helpers.model

import kotlin.Unit

data class OneStringItemProgress(
    val name: String,
    val isActive: (() -> Boolean)? = null,
    val onItemClicked: ((Any) -> Unit)? = null
)

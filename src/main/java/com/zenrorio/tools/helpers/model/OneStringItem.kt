/*
 * Pairs a label with an optional active-state check and an optional click callback, both null by
 * default.
 */
package com.zenrorio.tools.helpers.model

import kotlin.Unit

data class OneStringItem(
        val name: String,
        val isActive: (() -> Boolean)? = null,
        val onItemClicked: ((Any) -> Unit)? = null
)

/*
 * Conditionally adds an item to a leanback adapter and returns the same adapter, so calls chain
 * while building rows.
 */
package com.zenrorio.tools.extensions

import androidx.leanback.widget.ArrayObjectAdapter

fun <R, T : ArrayObjectAdapter> T.addWithCondition(condition: Boolean, item: R): T {
    if (condition) {
        add(item)
    }

    return this
}

/**
 * The position must be valid for the adapter's current size when the condition is true.
 */
fun <R, T : ArrayObjectAdapter> T.addWithCondition(condition: Boolean, position: Int, item: R): T {
    if (condition) {
        add(position, item)
    }

    return this
}

/*
 * Receives focus-search requests by direction; the overload that takes the focused view does
 * nothing unless overridden.
 */
package com.zenrorio.feature.player.listeners

import android.view.View

interface OnFocusSearchListener {
    fun focusSearch(focused: View, direction: Int) {
    }

    fun focusSearch(direction: Int)
}

package com.zenrorio.feature.player.listeners

/**
 * Told when a player control view is shown or hidden; visibility is View.VISIBLE, INVISIBLE or
 * GONE.
 */
interface OnVisibilityChangedListener {
    fun onVisibilityChanged(visibility: Int)
}

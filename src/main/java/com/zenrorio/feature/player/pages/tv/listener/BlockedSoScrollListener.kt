package com.zenrorio.feature.player.pages.tv.listener

/**
 * Told when the user tries to scroll a seek bar that the blackout (SO) state keeps from scrolling.
 */
interface BlockedSoScrollListener {
    fun onBlockedSoScroll()
}

package com.zenrorio.feature.player

import com.zenrorio.feature.player.model.PlayerAction

/**
 * Receives what the user does on the player's control rows. Each screen handles only the
 * callbacks it needs: the VOD player takes every button as a PlayerAction, the TV player also
 * switches channels and programmes. Callbacks a screen does not override do nothing.
 */
interface PlayerActionsListener {

    fun onAction(action: PlayerAction) {}

    /** The blackout (restricted broadcast) state should be checked again for the current channel. */
    fun restoreBoId() {}

    fun previousChannel() {}

    fun nextChannel() {}

    /** Switch to the programme before the current one. */
    fun prevEPG() {}

    /** Switch to the programme after the current one. */
    fun nextEPG() {}
}

package com.zenrorio.feature.player.listeners

/**
 * Told by the player screen when playback starts, pauses or finishes, so a control row can
 * switch its play/pause state.
 */
interface OnPlayPauseListener {
    fun onPlayingStart()
    fun onPauseStart()
    fun onPlayFinished()
}

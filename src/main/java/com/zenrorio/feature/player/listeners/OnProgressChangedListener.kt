package com.zenrorio.feature.player.listeners

/**
 * Told of playback progress: position in seconds; duration, loaded and startTime in milliseconds.
 * VOD has no programme start, so its callers leave startTime at -1 (unknown).
 */
interface OnProgressChangedListener {
    fun onProgressChanged(position: Long, duration: Long, loaded: Long, fromUser: Boolean, startTime: Long = -1L)
}

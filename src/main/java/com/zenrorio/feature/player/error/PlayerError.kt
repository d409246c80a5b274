package com.zenrorio.feature.player.error

/**
 * A playback error shown to the user: the error code sent to statistics and the message to show.
 * The subclasses tell the cause apart (no internet, no MDS, DRM).
 */
open class PlayerError(
    open val code: Int,
    override val message: String?
) : Exception(message)

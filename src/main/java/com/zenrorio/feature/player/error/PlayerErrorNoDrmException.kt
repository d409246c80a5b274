package com.zenrorio.feature.player.error

/**
 * A DRM (or other player) failure, carrying the code and message the player reported.
 */
class PlayerErrorNoDrmException(override val code: Int, message: String?) : PlayerError(code, message)

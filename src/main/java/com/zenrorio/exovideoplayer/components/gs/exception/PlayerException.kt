/*
 * Carries a numeric error code and optional message, and serves as the cause inside each
 * IOException wrapper.
 */
package com.zenrorio.exovideoplayer.components.gs.exception

class PlayerException(val code: Int, override val message: String? = null) : Exception(message)

/*
 * Wraps the PlayerException from a failed session reset as an IOException.
 */
package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

data class SessionResetException(
    override val cause: PlayerException?
) : IOException(cause)

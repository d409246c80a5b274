/*
 * Wraps the PlayerException from a failed session token request as an IOException.
 */
package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

data class SessionTokenException(
    override val cause: PlayerException?
) : IOException(cause)

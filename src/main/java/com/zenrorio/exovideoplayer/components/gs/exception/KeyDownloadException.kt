/*
 * Signals a failed key download, keeping the key URL and the wrapped PlayerException.
 */
package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

data class KeyDownloadException(
    val keyUrl: String,
    override val cause: PlayerException?,
    ) : IOException(cause)

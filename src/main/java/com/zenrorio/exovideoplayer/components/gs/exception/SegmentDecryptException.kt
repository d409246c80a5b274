/*
 * Signals a failed segment decryption, keeping the segment URL and the wrapped PlayerException.
 */
package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

data class SegmentDecryptException(
    val segmentUrl: String,
    override val cause: PlayerException?
) : IOException(cause)

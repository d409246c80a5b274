package com.zenrorio.videoplayer.core

/**
 * What the player needs to start a stream: the stream and optional ad URLs, the start position and
 * duration in seconds (null when unknown) and the content id used to reset the DRM session.
 */
interface StreamingConfig {
    val streamUrl: String
    val adUrl: String?
    val position: Long?
    val duration: Long?
    val contentId: String?
}

package com.zenrorio.proto

/**
 * Sent as "nextEpisodeAutoplay" with ContentWatchStarted: whether playback began as the automatic
 * next episode.
 */
enum class NextEpisodeAutoPlay(val value: Int) {
    DEFAULT(0),
    IS_NEXT_EPISODE(1)
}

package com.zenrorio.exovideoplayer.ads

/**
 * Playback state of the current ad as ExoAdsLoader tracks it for the IMA callbacks.
 */
enum class AdState {
    PLAYING,
    PAUSED,
    ENDED
}

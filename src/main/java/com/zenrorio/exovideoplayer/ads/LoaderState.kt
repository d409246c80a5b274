package com.zenrorio.exovideoplayer.ads

/**
 * Lifecycle of ExoAdsLoader: RELEASED until the first start, STARTED while an ads media source
 * uses it, STOPPED after stop(isSeeking) until the next start.
 */
enum class LoaderState {
    RELEASED,
    STARTED,
    STOPPED
}

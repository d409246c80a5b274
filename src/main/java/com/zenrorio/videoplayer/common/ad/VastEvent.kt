package com.zenrorio.videoplayer.common.ad

/**
 * Ad playback events the player reports to its ad listener. Most follow the VAST tracking events;
 * LOADING_INITIALIZED, LOADED, SKIPPABLE_STATE_CHANGED and CONTENT_RESUMED_AFTER_AD are the
 * player's own.
 */
enum class VastEvent {
    LOADING_INITIALIZED,
    LOADED,
    IMPRESSION,
    CREATIVEVIEW,
    START,
    FIRSTQUARTILE,
    MIDPOINT,
    THIRDQUARTILE,
    COMPLETE,
    PROGRESS,
    PAUSE,
    RESUME,
    MUTE,
    UNMUTE,
    SKIP,
    SKIPPABLE_STATE_CHANGED,
    CLICKTRACKING,
    ERROR,
    CONTENT_RESUMED_AFTER_AD
}

package com.zenrorio.videoplayer.common.ad

/**
 * User actions on a playing ad, passed to VideoPlayer.processAdAction.
 */
enum class AdAction {
    SKIPPED,
    CLICKED,
    MUTED,
    UNMUTED
}

/*
 * Named player states; this code attaches no ordering or transitions to them.
 */
package com.zenrorio.feature.player.model

enum class VideoPlayerStatus {
    UNDEFINED,
    PREPARED,
    STARTED,
    STARTED_AFTER_ADS,
    PAUSED,
    STOPPED,
    FINISHED,
    EOD_REACHED
}

package com.zenrorio.videoplayer.common.statistics

/**
 * Outcome of a media segment load, reported to the player's statistics listener.
 */
enum class SegmentStatisticsCode {
    SUCCESS,
    FAILED_TO_DECRYPT,
    FAILED_TO_DOWNLOAD,
    FAILED_TO_GET_KEY
}

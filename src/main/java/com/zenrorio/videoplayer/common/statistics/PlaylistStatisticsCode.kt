package com.zenrorio.videoplayer.common.statistics

/**
 * Outcome of a playlist load, reported to the player's statistics listener.
 */
enum class PlaylistStatisticsCode {
    SUCCESS,
    FAILED_TO_PARSE,
    FAILED_TO_DOWNLOAD_MEDIA_PLAYLIST,
    FAILED_TO_DOWNLOAD_MASTER_PLAYLIST
}

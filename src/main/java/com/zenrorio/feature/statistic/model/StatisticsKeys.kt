/*
 * Enumerates key names for statistics: source, playlist, segment, bitrate and EPG values.
 */
package com.zenrorio.feature.statistic.model

enum class StatisticsKeys {
    SOURCE,
    SOURCE_ID,
    PLAYLIST,
    SEGMENT,
    SELECTED_BITRATE,
    REAL_BITRATE,
    INSTANT_BITRATE,
    EPG_CURRENT_FOLLOWING_STAT,
    EPG_SCHEDULE_STAT
}

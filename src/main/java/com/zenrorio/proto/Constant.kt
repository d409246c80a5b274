/*
 * Collects shared constants: statistics timing values, grouped integer status and type codes, and
 * string keys used for statistics parameters, a header, trailer content and VOD actions.
 */
package com.zenrorio.proto

object Constant {
    /**
     * Unlike the next two values this one is in seconds: 600 s is ten minutes.
     */
    const val DEFAULT_REQUEST_STATISTICS_DELAY_IN_SECONDS = 600L
    /**
     * 3600000 ms is one hour.
     */
    const val REQUEST_STATISTICS_MAX_FAIL_TIME_IN_MILLIS = 3600000L
    /**
     * 60000 ms is one minute.
     */
    const val DEVICE_STATE_STATISTICS_DELAY_IN_MILLIS = 60000L
    const val DEVICE_TYPE_ANDROID_MOBILE = 6

    /**
     * Build Statuses
     */
    const val BUILD_STATUS_RELEASE = 0
    const val BUILD_STATUS_DEVELOPER = 1

    /**
     * Cek errors
     */
    const val SEGMENT_OK = 0
    /**
     * As in the playlist and personal office groups, 0 means OK and each failure has its own
     * positive code.
     */
    const val SEGMENT_NOT_DECRYPTED = 1
    const val SEGMENT_NOT_DOWNLOADED = 2
    const val SEGMENT_NO_CEK_KEY = 3

    /**
     * Playlist Status
     */
    const val PLAYLIST_OK = 0
    const val PLAYLIST_NOT_PARSED = 1
    const val PLAYLIST_NOT_DOWNLOADED_MEDIA = 2
    const val PLAYLIST_NOT_DOWNLOADED_MASTER = 3

    /**
     * PersonalOffice errors
     */
    const val PERSONAL_OFFICE_OK = 0
    const val PERSONAL_OFFICE_NOT_AVAILABLE = 1

    /**
     * API connection
     */
    const val CONNECTION_ETHERNET = 0
    const val CONNECTION_WIFI = 1
    /**
     * Codes jump from 1 to 4, so 2 and 3 are unassigned in this group.
     */
    const val CONNECTION_GSM_2G = 4
    const val CONNECTION_GSM_3G = 5
    const val CONNECTION_GSM_4G = 6
    const val CONNECTION_GSM_5G = 7
    const val CONNECTION_GSM_UNKNOWN = 8

    /**
     * Source Name
     */
    const val SOURCE_OTT_LIVE = 4
    /**
     * Source codes start at 4 and skip 8.
     */
    const val SOURCE_CATCH_UP = 5
    const val SOURCE_START_OVER = 6
    const val SOURCE_APPLICATION = 7
    const val SOURCE_VOD = 9

    /**
     * Параметры отсылки статистики
     */
    const val PARAM_SOURCE = "source"
    const val PARAM_EPG = "epg"
    const val PARAM_SOURCE_ID = "sourceId"
    const val PARAM_CONNECTION = "connection"
    const val PARAM_PLAYLIST = "playlist"
    const val PARAM_INSTANT_BITRATE = "instantBitrate"
    const val PARAM_REAL_BITRATE = "realBitrate"
    const val PARAM_SELECTED_BITRATE = "selectedBitrate"
    const val PARAM_SEGMENT = "segment"
    const val PARAM_OLD_HWID = "oldhwid"
    const val PARAM_STATUS = "status"
    const val PARAM_DEVICE = "device"

    /**
     * Статистика по типу текущей телепередачи
     */
    const val EPG_STATE_ALL = 0
    /**
     * 0 stands for all states, so it is not an individual state.
     */
    const val EPG_STATE_SCHEDULE = 1
    const val EPG_STATE_CURRENT_FOLLOWING = 2
    const val EPG_STATE_NO_EPG = 3

    /**
     * Заголовки
     */
    const val HEADER_USER_AGENT = "User-Agent"

    /**
     * Контент ID для трейлеров
     */
    const val CONTENT_ID_TRAILER = "trailer"

    /**
     * Идентификаторы действий по ВОД
     */
    const val VOD_ACTION_WATCH = "watch"
    const val VOD_ACTION_BUY = "buy"
    const val VOD_ACTION_AVOD = "avod"
}

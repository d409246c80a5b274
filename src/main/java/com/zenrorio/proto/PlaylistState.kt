package com.zenrorio.proto

/**
 * Result of the last playlist load; the codes match Constant.PLAYLIST_*.
 */
enum class PlaylistState(val code: Int) {
    PLAYLIST_OK(Constant.PLAYLIST_OK),
    PLAYLIST_NOT_PARSED(Constant.PLAYLIST_NOT_PARSED),
    PLAYLIST_NOT_DOWNLOADED_MEDIA(Constant.PLAYLIST_NOT_DOWNLOADED_MEDIA),
    PLAYLIST_NOT_DOWNLOADED_MASTER(Constant.PLAYLIST_NOT_DOWNLOADED_MASTER)
}

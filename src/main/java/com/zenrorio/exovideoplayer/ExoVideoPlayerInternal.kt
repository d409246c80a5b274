/*
 * Shared constants for the player module, plus an enum that turns integer player states into named
 * states.
 */
package com.zenrorio.exovideoplayer

import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException

internal object ExoVideoPlayerInternal {
    /**
     * One shared exception instance with code -1 and no further detail.
     */
    val INTERNAL_EXCEPTION = PlayerException(-1, null)
    const val DRM_SCHEME = "widevine"
    const val AD_UI_LANGUAGE = "ru"
    const val PROGRESS_DELAY_MILLIS = 1000L
    const val HTTP_OK = 200
    /**
     * Both stream timeouts are 10 seconds, given in milliseconds.
     */
    const val STREAM_READ_TIMEOUT_MILLIS = 10000
    const val STREAM_CONNECT_TIMEOUT_MILLIS = 10000
    const val EOD_REACHED_DIFF_SECS = 60
    const val NO_VALID_KEY_CODE = 3213

    /**
     * The values 1 to 4 match the integer codes of ExoPlayer's Player.STATE_IDLE through
     * STATE_ENDED.
     */
    enum class PlaybackState(var value: Int) {
        STATE_IDLE(1),
        STATE_BUFFERING(2),
        STATE_READY(3),
        STATE_ENDED(4);

        companion object {
            /**
             * Linear search over the four entries: 3 gives STATE_READY, while 0 or 5 throws
             * IllegalArgumentException.
             */
            fun fromPlayerState(value: Int): PlaybackState =
                PlaybackState.values().firstOrNull {
                    it.value == value
                } ?: throw IllegalArgumentException("No such value: $value")
        }
    }
}

/*
 * Lists surface aspect-ratio modes, each tied to a fixed integer value.
 */
package com.zenrorio.videoplayer.common

enum class VideoRatio(val value: Int) {
    SURFACE_BEST_FIT(0),
    SURFACE_4_3(1),
    SURFACE_16_9(2),
    SURFACE_3_4(3),
    SURFACE_9_16(4),
    SURFACE_FIT_SCREEN(5)
}

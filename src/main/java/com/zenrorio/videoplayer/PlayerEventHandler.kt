/*
 * Computes the pixel size a video frame should take inside a view for a chosen VideoRatio, and
 * returns the view's own size for any ratio not handled below. Both dimensions are floored to
 * whole pixels.
 */
package com.zenrorio.videoplayer

import android.util.Size

import com.zenrorio.videoplayer.common.VideoRatio

import kotlin.math.floor

class PlayerEventHandler {

    fun calculateTargetFrameSize(
        videoWidth: Int,
        videoHeight: Int,
        viewWidth: Int,
        viewHeight: Int,
        targetRatio: VideoRatio
    ): Size {

        var stretchedWidth = viewWidth.toDouble()
        var stretchedHeight = viewHeight.toDouble()

        val videoSizeRatio: Double = (videoWidth.toDouble()) / (videoHeight.toDouble())
        val videoViewRatio: Double = (stretchedWidth) / (stretchedHeight)

        when (targetRatio) {
            VideoRatio.SURFACE_BEST_FIT -> {
                // A view ratio below the video ratio means the view is relatively narrower, so the
                // width is kept and the height shrinks; otherwise the height is kept. For example,
                // a 1920x1080 video (ratio about 1.778) in a 1000x1000 view gives a height of 1000
                // / 1.778 = 562.5, floored to 562.
                val viewBestFitRatio = videoViewRatio < videoSizeRatio
                if (viewBestFitRatio) {
                    stretchedHeight = (stretchedWidth) / videoSizeRatio
                } else {
                    stretchedWidth = (stretchedHeight) * videoSizeRatio
                }
            }
            VideoRatio.SURFACE_4_3 -> {
                // The fixed ratios keep the view height and derive the width from it, so the width
                // may exceed the view width; a 900-high view gives 4 * 900 / 3 = 1200.
                stretchedWidth = 4 * (stretchedHeight) / 3
            }
            VideoRatio.SURFACE_16_9 -> {
                stretchedWidth = 16 * (stretchedHeight) / 9
            }
            VideoRatio.SURFACE_3_4 -> {
                stretchedWidth = 3 * (stretchedHeight) / 4
            }
            VideoRatio.SURFACE_9_16 -> {
                stretchedWidth = 9 * (stretchedHeight) / 16
            }
            else -> {
            } // do nothing
        }

        return Size(
            floor(stretchedWidth).toInt(),
            floor(stretchedHeight).toInt()
        )
    }

}

/*
 * Holds one stream variant's width, height and bandwidth as a StreamQuality.
 */
package com.zenrorio.videoplayer.common

import com.zenrorio.videoplayer.core.StreamQuality

data class VideoQuality(override val width: Int, override val height: Int, override val bandwidth: Int) :
    StreamQuality

/*
 * Describes one stream quality option by its frame size and bandwidth.
 */
package com.zenrorio.videoplayer.core

interface StreamQuality{
    val height: Int
    val width: Int
    val bandwidth: Int
}

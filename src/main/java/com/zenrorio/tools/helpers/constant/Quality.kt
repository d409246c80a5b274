/*
 * Overlay data holding the current stream quality, an auto mode flag and the selectable qualities.
 */
package com.zenrorio.tools.helpers.constant

import com.zenrorio.videoplayer.core.StreamQuality

data class Quality(
    val streamQuality: StreamQuality,
    val autoMode: Boolean,
    val availableStreamQualities: Array<StreamQuality>
) : OverlayFragment()

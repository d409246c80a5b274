package com.zenrorio.tools.helpers.constant

/**
 * An overlay the player screen is asked to show over the video (Ratio, Quality, MoreInfo) or
 * PAUSE. Left open, so a player handles only the overlays it knows.
 */
abstract class OverlayFragment {
    object PAUSE : OverlayFragment()
}

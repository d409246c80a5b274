package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback

import androidx.leanback.widget.FocusHighlight
import com.zenrorio.R

/**
 * Maps leanback's FocusHighlight.ZOOM_FACTOR_* indexes to their zoom fraction resources.
 */
object FocusHighlightHelper {

    /**
     * ZOOM_FACTOR_NONE is valid; any other index must have a fraction resource.
     */
    fun isValidZoomIndex(zoomIndex: Int): Boolean =
        zoomIndex == FocusHighlight.ZOOM_FACTOR_NONE || getResId(zoomIndex) > 0

    /**
     * 0 for ZOOM_FACTOR_NONE and unknown indexes.
     */
    fun getResId(zoomIndex: Int): Int = when (zoomIndex) {
        FocusHighlight.ZOOM_FACTOR_SMALL -> R.fraction.lb_focus_zoom_factor_small
        FocusHighlight.ZOOM_FACTOR_XSMALL -> R.fraction.lb_focus_zoom_factor_xsmall
        FocusHighlight.ZOOM_FACTOR_MEDIUM -> R.fraction.lb_focus_zoom_factor_medium
        FocusHighlight.ZOOM_FACTOR_LARGE -> R.fraction.lb_focus_zoom_factor_large
        else -> 0
    }
}

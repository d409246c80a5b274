package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

/**
 * Zoom levels for focused items; each level but NONE maps to a lb_focus_zoom_factor_* fraction
 * (see ItemFocusHighlight.getResId).
 */
enum class FocusHighlight {
    ZOOM_FACTOR_NONE,
    ZOOM_FACTOR_SMALL,
    ZOOM_FACTOR_XSMALL,
    ZOOM_FACTOR_MEDIUM,
    ZOOM_FACTOR_LARGE,
    ZOOM_FACTOR_XLARGE,
    ZOOM_FACTOR_XXLARGE
}

package com.zenrorio.feature.tvguide.ui

/**
 * A TV guide column that knows whether it is the active one (holding the focus); items change
 * their selection and dimming only while their column is active.
 */
interface TvGuideActiveStateView {
    var isInActiveState: Boolean
}

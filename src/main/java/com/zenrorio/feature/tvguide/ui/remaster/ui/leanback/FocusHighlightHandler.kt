package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback

import android.view.View

/**
 * Reacts to an item's focus changes (leanback's package-private FocusHighlightHandler, made
 * reachable for the TV guide).
 */
interface FocusHighlightHandler {

    fun onItemFocused(view: View, hasFocus: Boolean)

    /**
     * Called when a view is bound, to put it in its unfocused state.
     */
    fun onInitializeView(view: View)
}

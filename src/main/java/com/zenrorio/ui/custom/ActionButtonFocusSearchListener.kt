package com.zenrorio.ui.custom

import android.view.View

/**
 * Decides where focus goes from an ActionButton.
 */
abstract class ActionButtonFocusSearchListener {
    /**
     * Return the view that should get focus, or null to keep default search.
     */
    abstract fun onFocusSearch(direction: Int): View?
}

package com.zenrorio.feature.tvguide.ui.interfaces

/**
 * A fragment told by its activity about key presses it does not handle itself; the activity
 * still dispatches the key as usual afterwards.
 */
interface KeyEventListener {

    /**
     * Called when BACK is released.
     */
    fun onBackKeyPressed()
}

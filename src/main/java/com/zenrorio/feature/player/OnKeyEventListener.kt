package com.zenrorio.feature.player

import android.view.KeyEvent

/**
 * A player fragment that sees key events before the activity dispatches them. Returning true
 * marks the event as handled, so the default dispatch is skipped.
 */
interface OnKeyEventListener {
    fun onKeyEvent(event: KeyEvent): Boolean
}

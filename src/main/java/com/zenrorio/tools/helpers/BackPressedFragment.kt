package com.zenrorio.tools.helpers

import androidx.activity.OnBackPressedCallback

/**
 * A fragment that handles back presses through its own callback, registered on the activity's
 * OnBackPressedDispatcher by attach and taken off again by detach.
 */
interface BackPressedFragment {
    val callBack: OnBackPressedCallback?

    fun attachOnBackPressedListener()

    fun detachOnBackPressedListener()
}

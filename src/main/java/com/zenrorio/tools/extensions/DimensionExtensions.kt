package com.zenrorio.tools.extensions

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Takes the receiver as a size in dp and gives it in pixels for the screen's density, e.g. 36
 * gives 72 on an xhdpi (2.0) screen.
 */
val Int.toDp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/*
 * Lets a key handler drop rapid repeats of the same key. The implementer supplies the state that
 * holds the last accepted event and its time.
 */
package com.zenrorio.ui.custom

import android.view.KeyEvent
import com.zenrorio.BuildConfig
import com.zenrorio.kotlinutil.extensions.then

interface LowSpeedScrollConsumer {

    var lastEventWithTime: Pair<KeyEvent, Long>?

    // A repeat of the same key event within 50 ms counts as handled when low-speed scrolling is on
    fun isEventHandled(event: KeyEvent): Boolean {
        val isEventHandled: Boolean
        if (lastEventWithTime == null) {
            lastEventWithTime = event to System.currentTimeMillis()
            return false
        } else {
            isEventHandled = lastEventWithTime?.let { (lastEvent, lastEventTime) ->
                val sameEvent = when {
                    lastEvent.keyCode == event.keyCode && lastEvent.action == event.action &&
                        System.currentTimeMillis() - lastEventTime < 50 -> true
                    else -> {
                        lastEventWithTime = event to System.currentTimeMillis()
                        false
                    }
                }
                BuildConfig.isLowSpeedScrolling.then(sameEvent, false)
            } ?: false
        }
        return isEventHandled
    }
}

package com.zenrorio.tools.helpers.ui.custom

import android.view.KeyEvent
import com.zenrorio.BuildConfig
import com.zenrorio.kotlinutil.extensions.then

interface LowSpeedScrollConsumer {
    var lastEventWithTime: Pair<KeyEvent, Long>?

    /**
     * For low-speed scroll when too many events come:
     * the same key event repeated within 50 ms is reported as handled
     * if low-speed scrolling is enabled in the build config.
     */

    fun isEventHandled(event: KeyEvent): Boolean {
        // The first event is only recorded and is never reported as handled.
        if (lastEventWithTime == null) {
            lastEventWithTime = Pair(event, System.currentTimeMillis())
            return false
        }

        lastEventWithTime?.let { (lastEvent, timestamp) ->
            val ignoreFastScroll = BuildConfig.isLowSpeedScrolling
            val foundEqualEvent =
                if (lastEvent.keyCode == event.keyCode && lastEvent.action == event.action && System.currentTimeMillis() - timestamp < 50) {
                    true
                } else {
                    lastEventWithTime = Pair(event, System.currentTimeMillis())
                    false
                }

            // With low-speed scrolling off this is always false, though the last event is still
            // tracked.
            return ignoreFastScroll.then(foundEqualEvent, false)
        }
        return false
    }
}

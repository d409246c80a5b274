/*
 * Declares one callback, onNotificationChanged, with no arguments or result.
 */
package com.zenrorio.feature.tvguide.notification

interface NotificationsStateChanged {
    fun onNotificationChanged()
}

/*
 * Declares suspending calls to check, add and delete a stored notification for one EPG event.
 */
package com.zenrorio.feature.tvguide.notification

import com.zenrorio.tv.model.EpgEvent

interface INotificationHelper {
    suspend fun susIsNotificationExist(epgEvent: EpgEvent): Boolean
    suspend fun susAddNotification(epgEvent: EpgEvent)
    suspend fun susDeleteNotification(epgEvent: EpgEvent)
}

/*
 * Adds, deletes and looks up notification entities for EPG events in the app database, and shows a
 * dialog listing saved entries. The database and channel provider come from Koin, and a mapper
 * built on the provider turns events into entities. Events the mapper cannot map are ignored by
 * add and delete. Cancelling the dialog tells the optional state listener before running the
 * caller's cancel callback.
 */
package com.zenrorio.feature.tvguide.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.feature.architecture.ext.timeToZeroSecondTime
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.dialog.NotificationDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationHelper : INotificationHelper, KoinComponent {
    private val appDatabase: AppDatabase by inject()
    private val channelsProvider: ChannelsProvider by inject()

    /**
     * Reading channelsProvider here resolves its lazy Koin injection during construction, so Koin
     * must be ready before this class is created.
     */
    private val notificationMapper: NotificationMapper = NotificationMapper(channelsProvider)

    /**
     * Told on dialog cancel that notification state may have changed.
     */
    var notificationsStateChanged: NotificationsStateChanged? = null

    /**
     * Queries by the start time passed through timeToZeroSecondTime as text, plus the serviceID of
     * the channel matching channelID; an unknown channel still queries, with an empty id.
     */
    override suspend fun susIsNotificationExist(epgEvent: EpgEvent): Boolean {
        return appDatabase.susIsNotificationExist(
            startTime = epgEvent.startTime.timeToZeroSecondTime().toString(),
            epgEvent.channelID.let { channelID ->
                channelsProvider.getChannelByMdsId(channelID)?.serviceID
            } ?: "",
        )
    }

    /**
     * Nothing is inserted when the mapper returns null.
     */
    override suspend fun susAddNotification(epgEvent: EpgEvent) {
        notificationMapper.map(epgEvent)?.let { notificationEntity ->
            appDatabase.susInsertNotification(notificationEntity)
        }
    }

    /**
     * Builds the entity with the same mapper as susAddNotification and deletes it through the
     * list-based call.
     */
    override suspend fun susDeleteNotification(epgEvent: EpgEvent) {
        notificationMapper.map(epgEvent)?.let { notificationEntity ->
            appDatabase.susDeleteNotification(listOf(notificationEntity))
        }
    }

    fun showNotificationDialog(
        notification: List<EntityNotification>,
        context: Context,
        successAction: ((Channel) -> Unit)?,
        doOnCancel: (() -> Unit)? = null
    ) {
        logd("showNotificationDialog: ", TAG)
        // The cast throws if the context gives no LayoutInflater.
        val layoutInflater = ContextCompat.getSystemService(context, LayoutInflater::class.java) as LayoutInflater
        val customView = layoutInflater
            .inflate(R.layout.dialog_notification, null)



        val builder = NotificationDialog(context).apply {
            setCancelable(true)
            // sortedBy hands the dialog a new list, leaving the caller's order untouched.
            setListNotifications(notification.sortedBy { it.title })
            setView(customView)
            setOnCancelListener {
                notificationsStateChanged?.onNotificationChanged()
                doOnCancel?.invoke()
            }
            // The listener may pass null; successAction runs only for a non-null channel.
            setOnPositiveEventListener {
                it?.let { it1 ->
                    successAction?.invoke(it1)
                }
            }
        }

        logd("showNotificationDialog: show", TAG)
        builder.create()
        builder.show()
    }

    companion object {
        private val TAG = "NotificationHelper"
    }
}

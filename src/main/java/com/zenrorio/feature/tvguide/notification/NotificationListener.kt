/*
 * Runs a background polling loop that, every ten seconds, passes the current time to
 * clearNotifications and reads notifications via susGetNearestNotification. When the first entry
 * starts within five minutes, it deletes the list from the database and broadcasts it as a
 * parcelable extra. startCheckingNotification launches the loop under a supervisor job, and
 * stopNotificationChecker cancels it. Receivers recover the list with openBundle, which depends on
 * NotificationContainer writing a count followed by each entry.
 */
package com.zenrorio.feature.tvguide.notification

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.App
import com.zenrorio.database.AppDatabase
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.tools.extensions.logd
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

const val NOTIFICATION_ACTION = "NOTIFICATION_ACTION"
private const val CHANNEL_ID = "CHANNEL_ID"
private const val NOTIFICATION_ID = 1
private const val DELAY = 10000L
private const val TIME_TO_START_MINUTES = 5

class NotificationListener(
    private val appDatabase: AppDatabase
) : CoroutineScope by GlobalScope {

    /**
     * cancelChildren cancels only the launched loops and leaves this job active, so the checker
     * can be started again after a stop.
     */
    private val superViser: CompletableJob = SupervisorJob()
    /**
     * Overrides the context delegated from GlobalScope so that launch runs under the supervisor
     * job on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = superViser + Dispatchers.IO

    fun stopNotificationChecker() {
        superViser.cancelChildren()
    }

    /**
     * Each call launches a separate loop, so two calls without a stop in between poll and
     * broadcast twice.
     */
    fun startCheckingNotification() {
        launch {
            while (isActive) {
                logd("startCheckingNotification: ", TAG)
                // The delay comes before the first check, so nothing is checked until ten seconds
                // after start; cancellation also takes effect here.
                delay(DELAY)
                clearNotifications()
                val notifications = appDatabase.susGetNearestNotification()
                if (checkNotification(notifications)) {
                    logd(
                        "startCheckingNotification: ${
                            notifications.joinToString {
                                it.title
                            }
                        }", TAG
                    )
                    // Deleting before the broadcast keeps the next pass from sending the same
                    // entries again.
                    deleteOldNotification(notifications)
                    App.context.sendBroadcast(
                        getNotificationContainerIntent(
                            notifications
                        )
                    )
                    logd("startCheckingNotification: sendBroadcast", TAG)
                }
            }
        }
    }

    private fun getNotificationContainerIntent(notifications: List<EntityNotification>): Intent {
        return Intent(NOTIFICATION_ACTION).apply {
            putExtras(Bundle().apply {
                // The key is the class's simple name, which is the same key openBundle reads.
                putParcelable(
                    NotificationContainer::class.java.simpleName,
                    NotificationContainer(notifications)
                )
            })
        }
    }

    private fun deleteOldNotification(notifications: List<EntityNotification>) {
        appDatabase.deleteNotification(notifications)
    }

    private fun checkNotification(nearestNotification: List<EntityNotification>): Boolean {
        // Only the first entry's time is tested, and toMinutes truncates: 5 min 59 s away gives 5
        // and passes, 6 min gives 6 and fails, and a start already past gives a negative value and
        // passes.
        return nearestNotification.isNotEmpty() &&
                TimeUnit.MILLISECONDS.toMinutes(nearestNotification[0].startTime - System.currentTimeMillis()) <= TIME_TO_START_MINUTES
    }

    private fun clearNotifications() {
        appDatabase.clearNotifications(System.currentTimeMillis())
    }

    @Serializable
    data class NotificationContainer(val list: List<EntityNotification>) : Parcelable {
        constructor(source: Parcel) : this(
            ArrayList<EntityNotification>().apply {
                // The count is read once as the range end, matching writeToParcel; a null entry
                // makes the !! assertion throw.
                for (i in 0 until source.readInt()) {
                    add(source.readParcelable<EntityNotification>(NotificationContainer::class.java.classLoader)!!)
                }
            }
        )

        override fun describeContents() = 0

        /**
         * Writes the size first and then each entry, the order the Parcel constructor reads them
         * back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(list.size).also {
            list.forEach {
                dest.writeParcelable(it, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationContainer> =
                object : Parcelable.Creator<NotificationContainer> {
                    override fun createFromParcel(source: Parcel): NotificationContainer =
                        NotificationContainer(source)

                    override fun newArray(size: Int): Array<NotificationContainer?> =
                        arrayOfNulls(size)
                }
        }
    }

    companion object {
        private const val TAG = "NotificationListener"
        /**
         * Returns null when the bundle has no entry under that key.
         */
        fun openBundle(bundle: Bundle): NotificationContainer? {
            return bundle.getParcelable<NotificationContainer>(NotificationContainer::class.java.simpleName)
        }
    }
}

/*
 * Adds a notification broadcast receiver to SignalStateActivity that listens for
 * NOTIFICATION_ACTION only between onResume and onPause. Subclasses provide the receiver and may
 * override the filter.
 */
package com.zenrorio.feature.router

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.viewbinding.ViewBinding

abstract class NotificationSignalStateActivity<Binding : ViewBinding>(layoutId: Int) :
    SignalStateActivity<Binding>(layoutId) {

    abstract val notificationReceiver: BroadcastReceiver

    open val receiverActionString = IntentFilter("NOTIFICATION_ACTION")

    abstract override val binding: Binding

    override fun onResume() {
        super.onResume()

        registerReceiver(notificationReceiver, receiverActionString)
    }

    override fun onPause() {
        super.onPause()

        unregisterReceiver(notificationReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as after onPause, and this catch absorbs it.
        try {
            unregisterReceiver(notificationReceiver)
        } catch (e: RuntimeException) {
            // receiver already unregistered
        }
    }
}

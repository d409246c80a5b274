/*
 * Hosts a grid fragment built from a payload carried in the launching intent's extras, and closes
 * itself when no payload is present. It also listens for notification broadcasts, shows their
 * entries in a dialog and starts live playback of the channel picked there. The view model feeds
 * connection loss and signal state into the base activity's handlers, and it receives back-key
 * releases from this activity. Callers build the extras with buildBundle so that getPayload can
 * read them back under the same key.
 */
package com.zenrorio.feature.grid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityGridBinding
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.NotificationSignalStateActivity
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import com.zenrorio.tv.model.Channel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridActivityTyped<T> :
    NotificationSignalStateActivity<ActivityGridBinding>(R.layout.activity_grid),
    KoinComponent, ActivityStartForResultLauncher {

    override val binding by viewBinding(ActivityGridBinding::bind, R.id.container)
    private val notificationHelper: NotificationHelper by inject()
    private val channelsProvider: ChannelsProvider by inject()
    private val viewModel: GridActivityViewModel by viewModel()

    /**
     * The empty lambda discards any result, so activities started through this launcher report
     * nothing back.
     */
    override val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult {}
    override val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logd("onReceive: $intent", "NotificationService")
            // A broadcast with no extras is ignored, and so is one whose extras openBundle turns
            // into null rather than a container.
            intent?.extras?.let { extras ->
                val container = NotificationListener.openBundle(extras)
                container?.let { onNotificationContainerReceived(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extras bundle or payload falls through the elvis to finish(), so no fragment
        // is added in that case.
        intent.extras?.getPayload()?.let { payload ->
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.vod_frame, GridFragmentTyped.newInstance<Any>(payload), GridFragmentTyped.TAG)
                commit()
            }
        } ?: finish()
        viewModel.isNoInternetConnectionObservable.observe(this) { connectionLost(it) }
        viewModel.mdsConnectionStateObserver.observe(this) { mdsState -> updateSignalState(mdsState) }
    }

    private fun onNotificationContainerReceived(container: NotificationListener.NotificationContainer) {
        // Picking a channel in the dialog calls openPlayer with that channel.
        notificationHelper.showNotificationDialog(container.list, this, { openPlayer(it) })
    }
    private fun openPlayer(channel: Channel) {
        // The key from getAllCategoryKey is passed as the category for the live channel.
        PlayerPrepareUtil(this).startPlayLive(channel, channelsProvider.getAllCategoryKey())
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the release counts, so one press reports once instead of also on the key-down
        // event. The event still goes to super, so normal back handling continues.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            viewModel.rcuBackClicked()
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {

        private const val KEY_GRID_PAYLOAD = "GridTypedPayload"

        /**
         * Returns null when the bundle holds nothing under KEY_GRID_PAYLOAD.
         */
        fun Bundle.getPayload(): GridTypedPayload? = this.getParcelable(KEY_GRID_PAYLOAD)

        fun buildBundle(payload: GridTypedPayload): Bundle = bundleOf(KEY_GRID_PAYLOAD to payload)
    }
}

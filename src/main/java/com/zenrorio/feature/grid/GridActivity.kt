/*
 * Hosts a grid screen whose fragment is built from a GridPayload carried in the launching intent's
 * extras. Without that payload the activity finishes at once. It forwards the view model's
 * connectivity and signal-state updates to the base class. It reports back-key releases to the
 * view model before normal dispatch. Notification broadcasts are unpacked and shown as a dialog,
 * and a channel picked there starts live playback.
 */
package com.zenrorio.feature.grid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.os.bundleOf
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.ActivityGridBinding
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.NotificationSignalStateActivity
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import com.zenrorio.tv.model.Channel
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GridActivity : NotificationSignalStateActivity<ActivityGridBinding>(R.layout.activity_grid),
    KoinComponent,
    ActivityStartForResultLauncher {

    companion object {
        private const val PAYLOAD = "GridPayload"

        /**
         * Returns null when the bundle has no entry under PAYLOAD, so bundles for this activity
         * should be built with buildBundle to match the key.
         */
        fun Bundle.openPayload(): GridPayload? = getParcelable(PAYLOAD)

        fun buildBundle(payload: GridPayload) = bundleOf(PAYLOAD to payload)
    }

    override val binding: ActivityGridBinding by viewBinding(ActivityGridBinding::bind, R.id.container)

    override val activityLauncher = registerForActivityResult { }

    private val notificationHelper by inject<NotificationHelper>()

    private val viewModel: GridActivityViewModel by viewModel()

    /**
     * Intents without extras, or whose extras NotificationListener cannot turn into a container,
     * are only logged.
     */
    override val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logd("onReceive: $intent", "NotificationService")
            intent?.extras?.let {
                NotificationListener.openBundle(it)?.let { container ->
                    onNotificationContainerReceived(container)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The let block returns the non-null commit() result, so finish() runs only when the
        // extras or the payload are missing.
        intent.extras?.openPayload()?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.vod_frame, AbstractFragmentGridFactory.getInstance(it), AbstractFragmentGridFactory.TAG)
                .commit()
        } ?: finish()

        viewModel.isNoInternetConnectionObservable
            .observe(this) { connectionLost(it) }

        viewModel.mdsConnectionStateObserver.observe(this) { updateSignalState(it) }
    }

    private fun onNotificationContainerReceived(container: NotificationListener.NotificationContainer) {
        notificationHelper.showNotificationDialog(
            notification = container.list,
            context = this,
            successAction = {
                openPlayer(it)
            })
    }

    private fun openPlayer(channel: Channel) {
        val helper = PlayerPrepareUtil(this)
        // Live playback of the chosen channel uses the key for all categories from the channels
        // provider.
        helper.startPlayLive(channel, App.instance.channelsProvider.getAllCategoryKey())
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only ACTION_UP counts, so one press notifies the view model once rather than on both
        // down and up. The event still reaches super for default handling.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            viewModel.rcuBackClicked()
        }

        return super.dispatchKeyEvent(event)
    }

}

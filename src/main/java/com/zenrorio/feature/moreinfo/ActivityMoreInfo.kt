/*
 * Hosts a more-info screen that reads the launch intent's extras, puts one fragment into
 * R.id.container and connects view-model LiveData to toasts, error dialogs, signal-state and
 * connection-lost handling. The fragment comes from a parcelable MoreInfoPayload stored under the
 * payload key, or from the raw bundle when that key yields null. Payment messages are listened for
 * only between onResume and onPause. A RESULT_OK from an activity started through activityLauncher
 * is passed on as this activity's result before it finishes, while Back ends it with
 * RESULT_CANCELED. Notification broadcasts open a dialog in which choosing a channel starts live
 * playback.
 */
package com.zenrorio.feature.moreinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.ActivityMoreInfoBinding
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.NotificationSignalStateActivity
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.feature.tvguide.ui.interfaces.KeyEventListener
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import com.zenrorio.tv.model.Channel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityMoreInfo : NotificationSignalStateActivity<ActivityMoreInfoBinding>(R.layout.activity_more_info),
    KoinComponent, ActivityStartForResultLauncher {

    override val binding: ActivityMoreInfoBinding by viewBinding(ActivityMoreInfoBinding::bind, R.id.container)
    private val notificationHelper: NotificationHelper by inject()
    private val viewModel: ActivityMoreInfoViewModel by viewModel()

    companion object {
        private const val TAG = "ActivityMoreInfo"
        private const val PAYLOAD = "payload"

        // Returns null when the bundle holds no parcelable under the payload key, which makes
        // openMoreInfoFragment fall back to openInOldWay.
        fun openBundle(bundle: Bundle): MoreInfoPayload? {
            return bundle.getParcelable(PAYLOAD)
        }

        // Counterpart of openBundle: putting this bundle into the launch intent's extras makes
        // openMoreInfoFragment take the openInNewWay path.
        fun newBundle(payload: MoreInfoPayload): Bundle {
            return bundleOf(
                PAYLOAD to payload
            )
        }
    }

    /**
     * Only a RESULT_OK result is passed on, with its data, to this activity's caller, and it
     * closes this screen; any other result leaves the screen open.
     */
    override val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult { result ->
            logd("onActivityResult", TAG)
            if (result.resultCode == RESULT_OK) {
                setResult(result.resultCode, result.data)
                finish()
            }
        }

    /**
     * Intents without extras, or whose extras NotificationListener.openBundle cannot read, are
     * ignored; otherwise the parsed container is shown as a dialog.
     */
    override val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logd("onReceive: $intent", "NotificationService")
            intent?.extras?.let { bundle ->
                NotificationListener.openBundle(bundle)
                    ?.let { notificationContainer ->
                        onNotificationContainerReceived(
                            notificationContainer
                        )
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed; it reports cancellation to whoever launched the screen.
        onBackPressedDispatcher.addCallback(this) {
            setResult(RESULT_CANCELED)
            finish()
        }
        openMoreInfoFragment()
        // Observers are tied to this activity's lifecycle, so a value posted while it is stopped
        // is delivered on the next start, and only the latest such value arrives.
        viewModel.toastTextObservable.observe(this, ::showToast)
        viewModel.errorDialogTextObservable.observe(this, ::showErrorDialog)
        viewModel.mdsConnectionStateObserver.observe(this, ::updateSignalState)
        viewModel.isNoInternetConnectionObservable.observe(this, ::connectionLost)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        logd("onKeyUp: $keyCode $event $currentFocus", TAG)
        return super.onKeyUp(keyCode, event)
    }

    private fun showErrorDialog(errorText: String) {
        errorDialogImpl.showErrorDialog(errorText, this)
    }

    private fun showToast(toastText: String) {
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show()
    }

    private fun openMoreInfoFragment() {
        intent?.extras?.let {
            // If openBundle returns null, the raw bundle goes to the older factory method; if the
            // intent has no extras at all, the activity finishes without showing a fragment.
            openBundle(it)?.let(::openInNewWay) ?: openInOldWay(it)
        } ?: finish()
    }

    private fun openInNewWay(payload: MoreInfoPayload) {
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container,
                AbstractFragmentMoreInfoFactory.newInstance(payload),
                AbstractFragmentMoreInfoFactory.TAG
            )
        }.commit()
    }

    private fun openInOldWay(it: Bundle) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                AbstractFragmentMoreInfoFactory.getInstance(it),
                AbstractFragmentMoreInfoFactory.TAG
            )
            .commit()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the key-up half of Back is forwarded, and only to a fragment that implements
        // KeyEventListener; the event is still passed to super afterwards, so it is not consumed
        // here.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            supportFragmentManager.findFragmentById(R.id.container)
                .let { fragment -> fragment as? KeyEventListener }
                ?.onBackKeyPressed()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // Paired with listenPay(false) in onPause, so the payment subscription exists only while
        // the screen is resumed.
        viewModel.listenPay(true)
    }

    private fun onNotificationContainerReceived(container: NotificationListener.NotificationContainer) {
        // Picking a channel in the dialog calls openPlayer with that channel.
        notificationHelper.showNotificationDialog(container.list, this, ::openPlayer)
    }

    private fun openPlayer(channel: Channel) {
        // Live playback starts with the all-categories key from the app-wide channels provider.
        PlayerPrepareUtil(this).startPlayLive(
            channel,
            App.instance.channelsProvider.getAllCategoryKey()
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.listenPay(false)
    }
}

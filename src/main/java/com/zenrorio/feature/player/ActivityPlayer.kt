/*
 * Starts playback in one activity. It reads the launch Intent once, on first creation, and adds a
 * single player fragment to player_frame. TV launches wrap the channel's service ID, a category
 * and an optional EPG event into an IpTvStreamData stored under STREAM_DATA. Other launches hand
 * the whole extras bundle to the fragment factory. Key and back events go to that fragment first
 * and reach the default activity handling only when it does not consume them. A notification
 * broadcast can show a dialog, and the channel picked there starts live playback.
 */
package com.zenrorio.feature.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.ActivityPlayerBinding
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.NotificationSignalStateActivity
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.feature.tvguide.ui.interfaces.OnBackPressedListener
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.PlayerType
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import org.koin.android.ext.android.inject
import kotlin.math.abs

/**
 * Hosts the player fragment chosen from the Intent extras: the TV player when [IS_TV] is set,
 * the catchup or VOD player otherwise.
 */
class ActivityPlayer :
    NotificationSignalStateActivity<ActivityPlayerBinding>(R.layout.activity_player),
    ActivityStartForResultLauncher {

    /**
     * Binds to the view whose id is container.
     */
    override val binding: ActivityPlayerBinding by viewBinding(ActivityPlayerBinding::bind, R.id.container)

    private val notificationHelper: NotificationHelper by inject()

    companion object {
        // Of these extras keys, this class reads IS_TV, CHANNEL, EPGEVENT, CATEGORY and
        // IS_CATCHUP.
        const val CATEGORY = "category"
        const val CHANNEL = "channel"
        const val EPGEVENT = "epgevent"
        const val IS_CATCHUP = "is_catchup"
        const val IS_REPLAY = "is_replay"
        const val IS_TV = "is_tv"
        const val KEY_OPEN_PLAYER = "OPEN_PLAYER"
        const val TAG = "ActivityPlayer"
        val REQUEST_CODE = abs(800161520)
        // Set to true in onResume and to false in onPause. As a companion field, it is one value
        // shared by every instance of this activity.
        var isRunning: Boolean = false
    }

    /**
     * Results of activities started through this launcher are only logged, and nothing is passed
     * back to the player.
     */
    override val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        "onActivityResult".logd(TAG)
    }

    /**
     * Broadcasts without extras, or whose extras NotificationListener.openBundle turns into null,
     * are ignored. Any other broadcast is shown as a notification dialog.
     */
    override val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            "onReceive: $intent".logd("NotificationService")
            intent?.extras?.let { bundle ->
                NotificationListener.openBundle(bundle)?.let(::onNotificationContainerReceived)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "onCreate ${intent.extras?.getBoolean(IS_TV)}".logd(TAG)
        // On recreation the FragmentManager restores the existing player fragment from saved
        // state, so adding one again here would stack a second player in player_frame.
        if (savedInstanceState == null) runPlayer()
    }

    private fun runPlayer() {
        when (val bundle = intent.extras) {
            // Without extras there is nothing to play, so the activity closes at once.
            null -> finish()
            else -> choosePlayer(bundle)
        }
    }

    /**
     * A missing IS_TV extra counts as false and leads to runVodPlayer.
     */
    private fun choosePlayer(bundle: Bundle) = when (bundle.getBoolean(IS_TV, false)) {
        true -> runTvPlayer(bundle)
        else -> runVodPlayer(bundle)
    }

    /**
     * Returns null until a player fragment has been added, for example after runTvPlayer got no
     * channel.
     */
    private fun getPlayerFragment() = supportFragmentManager.findFragmentById(R.id.player_frame)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_UP)
            "$currentFocus".logd(TAG)

        // The fragment sees each key event first. A fragment that is absent, or that does not
        // implement OnKeyEventListener, counts as not having handled it.
        val result = (getPlayerFragment() as? OnKeyEventListener)?.onKeyEvent(event) ?: false

        (if (!result) super.dispatchKeyEvent(event) else result).also { res ->
            "dispatchKeyEvent: $res".logd(TAG)
            // Returns true without calling super when the fragment consumed the event. Otherwise
            // it returns whatever the default dispatch returns.
            return res
        }

    }

    override fun onResume() {
        super.onResume()
        isRunning = true
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    private fun onNotificationContainerReceived(nc: NotificationListener.NotificationContainer) {
        // The channel picked in the dialog goes to openPlayer, which starts live playback with
        // getAllCategoryKey() as the category.
        notificationHelper.showNotificationDialog(nc.list, this, { channel ->
            openPlayer(channel)
        })
    }

    private fun openPlayer(channel: Channel) {
        PlayerPrepareUtil(this).startPlayLive(channel, App.instance.channelsProvider.getAllCategoryKey())
    }

    override fun onBackPressed() {
        // Without an OnBackPressedListener fragment in player_frame, or when it returns false,
        // the activity performs the default back action.
        if ((getPlayerFragment() as? OnBackPressedListener)?.onBackPressed() != true) {
            "onBackPressed".logd(TAG)
            super.onBackPressed()
        }
    }

    private fun runTvPlayer(bundle: Bundle) {
        "runTvPlayer $bundle".logd(TAG)
        // EPGEVENT is read as any Parcelable and kept only if it is an EpgEvent, so a value of
        // another type is treated like no event.
        val event = bundle.getParcelable<Parcelable>(EPGEVENT) as? EpgEvent
        val channel = bundle.getParcelable<Channel>(CHANNEL)
        // A passed category is copied by its id and type. Without one, the category is
        // getAllCategoryKey() with CategoryType.NONE.
        val category =
            bundle.getParcelable<CategoryItem>(CATEGORY)?.let { CategoryItem(it.id, it.type) }
                ?: CategoryItem(App.instance.channelsProvider.getAllCategoryKey(), CategoryType.NONE)
        // Without a CHANNEL extra no fragment is added, and the activity stays open with an empty
        // player_frame.
        channel?.let { ch ->
            supportFragmentManager.beginTransaction().run {
                // Catchup stream when an EPG event was passed, live stream otherwise
                val catchup = event?.let {
                    IpTvStreamData.IpTvCatchup(ch.serviceID, category, PlayerEpgEvent(it), 0)
                }
                // This live branch runs only when event is null, so its EPG argument is null here.
                val streamData = catchup ?: IpTvStreamData.IpTvLive(
                    ch.serviceID,
                    category,
                    event?.let { PlayerEpgEvent(it) }
                )
                // Unlike the VOD path, the fragment gets a new Bundle that holds only STREAM_DATA,
                // and the player type is PlayerType.REGULAR.
                add(
                    R.id.player_frame,
                    AbstractPlayerFragmentFactory.newInstance(
                        PlayerType.REGULAR,
                        Bundle().apply {
                            putParcelable(STREAM_DATA, streamData)
                        }) as Fragment
                )
            }.commit()
        }
    }

    private fun runVodPlayer(bundle: Bundle) {
        "runVodPlayer".logd(TAG)
        // A missing IS_CATCHUP extra defaults to true rather than false.
        val isEpgPlayer = bundle.getBoolean(IS_CATCHUP, true)
        supportFragmentManager.beginTransaction().run {
            // The player type comes from isEpgPlayer, with PlayerType.VOD as the fallback when the
            // then expression yields null. The launch extras bundle itself becomes the fragment's
            // arguments.
            val fragment = AbstractPlayerFragmentFactory.newInstance(
                isEpgPlayer.then(PlayerType.CATCHUP) ?: PlayerType.VOD,
                bundle
            )
            // The factory result is cast to Fragment, so a result of any other type throws
            // ClassCastException here.
            add(R.id.player_frame, fragment as Fragment)
        }.commit()
    }
}

/*
 * Hosts the main TV screen: a strip of six tab pages whose scroll position drives the fragment
 * router, and back-key and Escape handling that either returns to the first tab or asks to exit.
 * Results from launched activities and broadcast notifications arrive through the result launcher
 * and the receiver. A returned sync event is stored and applied in the next onResume, but only
 * when the TV tab is selected. Focus is saved in onPause and restored in onResume, and view model
 * observers route payment messages, connectivity and signal state to dialogs, toasts,
 * connectionLost and updateSignalState.
 */
package com.zenrorio.feature.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.ActivityLeanbackAllBinding
import com.zenrorio.feature.dialog.ExitDialog
import com.zenrorio.feature.dialog.ExitDialogImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.AbstractTabLayout
import com.zenrorio.feature.router.IFragmentRouter
import com.zenrorio.feature.router.NotificationSignalStateActivity
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.router.TabLayoutImpl
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.proto.util.logi
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.mapping.toSyncEvent
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class ActivityMain : NotificationSignalStateActivity<ActivityLeanbackAllBinding>(R.layout.activity_leanback_all),
    KoinComponent, IActivityMain, ActivityStartForResultLauncher {

    private val notificationHelper: NotificationHelper by inject()
    private val drmInteractor: DrmInteractor by inject()
    private val exitDialogImpl: ExitDialog = ExitDialogImpl()
    private val fragmentRouter: IFragmentRouter by inject { parametersOf(supportFragmentManager) }
    /**
     * Stack of views that held focus at each pause; onPause pushes currentFocus, which may be
     * null, and onResume pops the newest entry.
     */
    private val lastFocusedArrayList = ArrayList<View?>()
    private val topTranslationZ = 1
    /**
     * Set in onStart and cleared once the selected tab has been refocused in onResume, so the tab
     * is refocused only after the activity was stopped, not after a pause alone.
     */
    private var restoreTabFocus = false
    /**
     * Holds the event between the result callback and onResume, which then applies it once and
     * clears it.
     */
    private var syncEvent: SyncEvent? = null
    private var abstractTabLayout: AbstractTabLayout? = null
    /**
     * Depth given back to the promotion frame when it is closed, dropping it below the raised
     * views.
     */
    private var defaultTranslationZ = 0
    private val viewModel: ActivityMainViewModel by viewModel()

    override val binding: ActivityLeanbackAllBinding by viewBinding(ActivityLeanbackAllBinding::bind, R.id.container)

    override val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        "onActivityResult".logd(TAG)
        // Only an OK result that carries data sets the sync event, but the notification status
        // below is refreshed for every result, including cancelled ones.
        if (it.resultCode == RESULT_OK && it.data != null) {
            syncEvent = it.data?.extras.toSyncEvent()
        }
        fragmentRouter.updateNotificationsStatus()
    }

    override val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            "onReceive: $intent".logd("NotificationService")

            // A null intent, null extras or a null result from openBundle ends the chain, and no
            // dialog is shown.
            intent?.extras
                ?.let { NotificationListener.openBundle(it) }
                ?.let { onNotificationContainerReceived(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses go to the tab and exit logic instead of the default finish; the callback is
        // tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this) {
            executeBackPressedBehaviour()
        }
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // Must run before setTvFragmentContainer, which attaches its scroll listener to the tab
        // layout found here.
        initTabLayout()

        setTvFragmentContainer()

        viewModel.payErrorDialogTextObservable.observe(this) { errorText ->
            errorDialogImpl.showErrorDialog(errorText, this)
        }

        viewModel.paySuccessTextObservable.observe(this) { successText ->
            Toast.makeText(this, successText, Toast.LENGTH_SHORT).show()
        }

        viewModel.isNoInternetConnectionObservable.observe(this) { isNoInternetConnection ->
            connectionLost(isNoInternetConnection)
        }

        viewModel.mdsConnectionStateObserver.observe(this) { state ->
            updateSignalState(state)
        }
    }

    /**
     * Picking a channel in the dialog opens the live player, and the second callback refreshes the
     * notification status.
     */
    private fun onNotificationContainerReceived(container: NotificationListener.NotificationContainer) {
        notificationHelper.showNotificationDialog(
            container.list,
            this,
            { openPlayer(it) },
            { fragmentRouter.updateNotificationsStatus() },
        )
    }

    private fun openPlayer(channel: Channel) {
        // Starting through activityLauncher sends the player's result to the callback above, where
        // it can become a sync event.
        PlayerPrepareUtil(this)
            .startPlayLive(channel, App.instance.channelsProvider.getAllCategoryKey(), activityLauncher)
    }

    private fun initTabLayout() {
        // Pages are added only when the view is a TabLayoutImpl, and their order sets the indices,
        // with RecommendationShowcase at 0 and TV at 1, that the back handling and
        // onSyncEventReceived compare against.
        abstractTabLayout = findViewById(R.id.ll_banner_categories)
        (abstractTabLayout as? TabLayoutImpl)?.addPages(
            Pages.RecommendationShowcase,
            Pages.TV,
            Pages.VodShowcase,
            Pages.SerialsShowcase,
            Pages.Search,
            Pages.Settings,
        )
    }

    /**
     * Example: on tab 3, back selects tab 0 and stops there; a second back on tab 0 opens the exit
     * dialog, whose confirm action finishes the activity.
     */
    private fun executeBackPressedBehaviour() {
        var stopBackPressedHandling = false
        val currentIndex = abstractTabLayout?.getCurrentSelectedIndex()

        if (currentIndex != 0) {
            stopBackPressedHandling = true
            abstractTabLayout?.setCurrentSelected(Pages.RecommendationShowcase)
        }

        if (!stopBackPressedHandling && currentIndex == 0 && !isFinishing) {
            exitDialogImpl.createExitDialog(this) {
                finish()
            }
        }
    }

    private fun setTranslationZToView(view: View, translationZ: Int) {
        view.translationZ = translationZ.toFloat()
    }

    private fun tryClosePromotion(): Boolean {
        if (supportFragmentManager.findFragmentById(R.id.promotion_frame) != null) {
            val promotionFrame = findViewById<View>(R.id.promotion_frame)
            setTranslationZToView(promotionFrame, defaultTranslationZ)
            supportFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Saved here so that onResume can put focus back on the same view.
        lastFocusedArrayList.add(currentFocus)

        FirebaseHelperImpl
            .instance
            .getMessageBuilder()
            .sendEvent(FirebaseHelper.Events.APP_QUIT.event)

        // Paired with listenPayWs in onResume, so the pay socket is listened to only while the
        // activity is resumed.
        viewModel.stopListenWs()
    }

    override fun moveToInitialPosition() {
        App.logger.d(TAG, "moveToInitialPosition: requestFocus")
        abstractTabLayout?.setCurrentSelected(Pages.RecommendationShowcase)
        fragmentRouter.moveToInitialPosition()
    }

    private fun setTvFragmentContainer() {
        // Every tab change forwards the new position to the router; the smooth flag is not used.
        abstractTabLayout?.onPageScrolledListener = AbstractTabLayout.OnPageScrolledListener { newPosition, smooth ->
            fragmentRouter.onPageScrolledToPosition(newPosition)
        }
        // Shows the first page right away, without waiting for a scroll event.
        fragmentRouter.onPageScrolledToPosition(0)
    }

    override fun onStart() {
        super.onStart()
        restoreTabFocus = true
    }

    override fun onResume() {
        Log.d(TAG, "onResume: ")
        val lastFocusView = getLastFocusedAndFree()
        // The selected tab is focused first and the saved view second, so a non-null saved view
        // ends up holding focus.
        if (abstractTabLayout?.currentSelected != null && restoreTabFocus) {
            abstractTabLayout?.currentSelected?.requestFocus()
            restoreTabFocus = false
        }

        lastFocusView?.requestFocus()
        super.onResume()
        sendFirebaseStatistics(FirebaseHelper.EventScreenOpen.SCREEN_MAIN_LOADED.event)

        // Cleared after the call, so each returned event is applied at most once.
        syncEvent?.let { onSyncEventReceived(it) }
        syncEvent = null

        viewModel.listenPayWs()
    }

    /**
     * Pops the newest entry: with [A, B] it returns B and leaves [A]. remove drops the first equal
     * element, so if the same view was saved twice, the older copy is the one removed.
     */
    private fun getLastFocusedAndFree(): View? {
        return if (lastFocusedArrayList.isNotEmpty()) {
            lastFocusedArrayList
                .last()
                .also { lastFocusedArrayList.remove(it) }
        } else {
            null
        }
    }

    private fun sendFirebaseStatistics(event: String) {
        FirebaseHelperImpl.instance.apply {
            getMessageBuilder()
                .sendEvent(event)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        "dispatchKeyEvent: ${binding.container.findFocus()} ".logi(TAG)
        // Only the key-up of Escape is handled here; it opens the exit dialog and consumes the
        // event unless the activity is already finishing. All other keys go to the default
        // dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_ESCAPE && event.action == KeyEvent.ACTION_UP) {
            if (!isFinishing) {
                exitDialogImpl.createExitDialog(this) {
                    finish();
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setCurrentTab(tabPosition: Pages) {
        App.logger.d(TAG, "setCurrentTab: requestFocus")
        abstractTabLayout?.setCurrentSelected(tabPosition)
    }

    /**
     * Depth 0 puts the tab strip back at ground level and makes it unfocusable, while any other
     * depth raises it by that amount and lets it take focus.
     */
    override fun setCategoriesDepth(depth: Int) {
        setTranslationZToView(findViewById(R.id.ll_banner_categories), depth)
        findViewById<View>(R.id.ll_banner_categories)
            .apply {
                isFocusable = depth != 0
            }
    }

    private fun onSyncEventReceived(syncEvent: SyncEvent) {
        // Acts only when the TV tab at index 1 is selected; on any other tab the event is dropped,
        // because onResume clears it after this call.
        if (abstractTabLayout?.getCurrentSelectedIndex() == 1) {
            abstractTabLayout?.currentSelected?.requestFocus()
            // Without a channel, no category sync happens, although the TV tab has already been
            // refocused.
            syncEvent.channel?.let {
                syncCurrentCategoryInTv(
                    syncEvent.categoryId,
                    it,
                    syncEvent.epgEvent,
                )
            }
        }
    }

    private fun syncCurrentCategoryInTv(categoryId: String, currentChannel: Channel, archiveEvent: EpgEvent?) {
        fragmentRouter.syncToCategoryPosition(categoryId, currentChannel, archiveEvent)
    }


    companion object {
        private const val TAG = "ActivityMain"
        var OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST = true
    }
}

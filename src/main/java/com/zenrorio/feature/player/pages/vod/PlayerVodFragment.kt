/*
 * Drives video-on-demand playback on a TV screen by observing the view model's LiveData streams
 * and turning each event into calls on the playing manager, the controls grid, the on-screen
 * notifications and overlay fragments. User input goes the other way: key events, ratio and
 * quality picks, PIN results and seek bar actions are forwarded to the view model. The controls
 * grid shows one row at a time, and its presenter is read from the grid's first child, so most
 * grid updates are posted to run after pending layout. Ratio, quality and ad overlays share the
 * overlay container and back stack, keyed by class simple names. Lifecycle callbacks pause, save
 * the position and register the focus listener in a set order.
 */
package com.zenrorio.feature.player.pages.vod

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.ads.FragmentOverlayAds
import com.zenrorio.feature.player.error.PlayerError
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerAgeLimitConfig
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.player.model.row.AdPayerManageRow
import com.zenrorio.feature.player.model.row.BasePlayerRow
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.pages.player.PlayerVodStatistic
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.row.player.PlayerAdsVodControlRowPresenter
import com.zenrorio.ui.presenter.row.player.PlayerVodControlRowPresenter
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements PlayerVodView so the view model side can push manage rows and overlays, while the
 * base factory supplies the playing manager, binding and grid used throughout.
 */
class PlayerVodFragment : AbstractPlayerFragmentFactory(), PlayerVodView {

    /**
     * Only disposed in onPause; the safe call makes that a no-op while nothing is stored.
     */
    private var signalStatusDisposable: Disposable? = null
    private val pinDialogImpl: PinDialog = PinDialogImpl()

    /**
     * Koin delegate, resolved lazily on first access and scoped to this fragment.
     */
    protected val viewModel: PlayerVodViewModel by viewModel()

    /**
     * Each presenter gets its own listener object; it reads viewModel only when an action fires,
     * so building it during property initialization does not create the view model early.
     */
    private val playerAdControlsRowPresenter = PlayerAdsVodControlRowPresenter(getSeekBarActionListener())
    internal val playerControlsRowPresenter = PlayerVodControlRowPresenter(getSeekBarActionListener())

    override val videoPlayer: VideoPlayer get() = viewModel.videoPlayer

    /**
     * Builds a new selector on each call, mapping each row class to its presenter; addManageRow
     * uses it whenever it replaces the grid's adapter.
     */
    internal fun getClassPresenterSelector(): CustomClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(AdPayerManageRow::class, playerAdControlsRowPresenter)
        .addClassPresenter(PlayerManageRow::class, playerControlsRowPresenter
        )

    /**
     * Stops playback, closes any ratio or quality overlay and detaches the focus listener added in
     * onResume before the view model saves the watched position and is flagged as paused.
     */
    override fun onPause() {
        super.onPause()
        playingManager.pause()
        tryCloseOverlayFragment()
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        viewModel.pause()
        viewModel.saveLastWatchedPosition()
        viewModel.isPlayerShouldBePaused = true
        signalStatusDisposable?.dispose()
    }

    private fun getSeekBarActionListener() = object : PlayerActionsListener {

        override fun onAction(action: PlayerAction) {
            viewModel.onPlayerAction(action)
        }

    }


    /**
     * Returns true only when it opens the controls; every other event, including all ACTION_DOWN
     * events, returns false so the caller keeps handling it.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {

        // With no overlay shown, any key restarts the delayed hide of the controls.
        if (childFragmentManager.findFragmentById(R.id.overlay) == null) {
            sendHideMessageDelayed()
        }

        // Example: DPAD_CENTER released while controls are hidden opens them unless focus is on
        // the skip button, where the click goes to that button; DPAD_DOWN opens them regardless of
        // focus.
        if (event.action == KeyEvent.ACTION_UP && arrayOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN).contains(event.keyCode)) {
            if (!isManageShowed()) {
                val skipFocused = view?.findFocus()?.id == R.id.skipBtn
                if ((!skipFocused && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    viewModel.showManage()
                    return true
                }
            }
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only records a statistic here; closing overlays or controls happens in
            // onBackPressed.
            viewModel.sendStatistic(PlayerVodStatistic.RcuBack)
        }

        return false
    }

    /**
     * Posted to the grid so it runs on the UI thread after pending layout.
     */
    override fun addManageRow(playerManageRow: BasePlayerRow) {
        manageVerticalGridView?.let { grid ->
            grid.post {
                // An ad row empties the existing ItemBridgeAdapter instead of being shown; any
                // other row replaces the adapter with a fresh one holding just that row, so
                // afterwards the grid holds at most one row.
                if (playerManageRow is AdPayerManageRow) {
                    (grid.adapter as ItemBridgeAdapter).clear()
                } else {
                    val adapter = ArrayObjectAdapter(getClassPresenterSelector())
                    adapter.add(playerManageRow)
                    grid.adapter = ItemBridgeAdapter(adapter)
                }
            }
        }
    }

    override fun showOverlayFragment(fragment: Fragment, tag: String) {
        super.showOverlayFragment(fragment, tag)
        // Uses add rather than replace, and the back stack name equals the tag, which lets
        // tryCloseOverlayFragment and hideAdsOverlay pop an overlay by its class simple name.
        childFragmentManager.beginTransaction().add(R.id.overlay, fragment, tag).addToBackStack(tag).commit()
    }

    /**
     * Seeds the picker with the player's current ratio; a click hands the clicked view's id to the
     * view model and then closes the picker.
     */
    private fun createRationControlFragment(): Fragment {
        val fragment = RatioControlFragment()
        fragment.setCurrentRatio(videoPlayer.ratio)
        fragment.setOnClickListener { view ->
            viewModel.ratioSelected(view.id)
            App.logger.d(TAG, "click $view")
            tryCloseOverlayFragment()
        }
        return fragment
    }

    /**
     * Copies the current quality, auto mode flag and available qualities into the picker; a user
     * choice, possibly null, goes to the view model before the picker closes.
     */
    private fun createQualityControlFragment(currentStreamQuality: StreamQuality, automode: Boolean, streamQualities: Array<StreamQuality>): Fragment {
        val fragment = QualityControlFragment()
        fragment.currentStreamQuality = currentStreamQuality
        fragment.isAutomode = automode
        fragment.streamQualities = streamQualities
        fragment.streamQualityChangedByUserListener = (object : QualityControlFragment.StreamQualityChangedByUserListener {
            override fun onStreamQualityChangedByUser(streamQuality: StreamQuality?) {
                viewModel.qualityChangedByUser(streamQuality)
                tryCloseOverlayFragment()
            }
        })
        return fragment
    }

    /** @return true if fragment was closed or false otherwise */
    override fun tryCloseOverlayFragment(): Boolean {
        // The super result is ignored; only a ratio or quality picker counts as closed, so an ad
        // overlay or an empty container returns false and onBackPressed falls through to
        // hideManage.
        super.tryCloseOverlayFragment()
        var isClosed = false
        val fragment = childFragmentManager.findFragmentById(R.id.overlay)
        if (fragment is RatioControlFragment) {
            isClosed = true
            // POP_BACK_STACK_INCLUSIVE removes the named entry itself as well as anything above
            // it.
            childFragmentManager.popBackStackAndHideManageDelayed(RatioControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else if (fragment is QualityControlFragment) {
            isClosed = true
            childFragmentManager.popBackStackAndHideManageDelayed(QualityControlFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        App.logger.d(TAG, "tryCloseOverlayFragment : $isClosed")
        return isClosed
    }

    /**
     * Pops the entry and restarts the hide timer so the controls disappear after the picker
     * closes.
     */
    private fun FragmentManager.popBackStackAndHideManageDelayed(name: String, flags: Int) {
        popBackStack(name, flags)
        sendHideMessageDelayed()
    }


    /**
     * When focus is lost entirely (new focus is null), it is pulled back onto the controls;
     * registered in onResume and removed in onPause.
     */
    private val globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        if (newFocus == null) {
            setManageFocus()
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
     * reattach with a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateManageAlignment()

        viewModel.markersObserver.observe(viewLifecycleOwner, this::onMarkersReceived)
        viewModel.changeVolumeObserver.observe(viewLifecycleOwner, { volume -> changeVolume(volume) })
        viewModel.adNextObserver.observe(viewLifecycleOwner, this::adNextChanged)
        viewModel.showSkipButtonObserver.observe(viewLifecycleOwner, this::skipBtnStateChanged)
        viewModel.skipAdsObserver.observe(viewLifecycleOwner, { onSkipAds() })
        viewModel.manageRowObserver.observe(viewLifecycleOwner, this::onManageRowReceived)
        viewModel.smokingConfig.observe(viewLifecycleOwner, this::onSmokingConfigChanged)
        viewModel.ageRatingConfig.observe(viewLifecycleOwner, this::onAgeConfigChanged)
        viewModel.isFilmRestrictedObserver.observe(viewLifecycleOwner, this::onFilmRestrictedStatusReceived)
        viewModel.startPlayObserver.observe(viewLifecycleOwner, this::onPlayReceived)
        viewModel.pausePlayObserver.observe(viewLifecycleOwner, this::onPauseReceived)
        viewModel.progressInSecondsObserver.observe(viewLifecycleOwner, this::onProgressChanged)
        viewModel.errorObserver.observe(viewLifecycleOwner, this::onError)
        viewModel.videoStatusObserver.observe(viewLifecycleOwner, this::onVideoStatusChanged)
        viewModel.finishPlayer.observe(viewLifecycleOwner, { finishVodFragment() })
        viewModel.overlayFragmentObserver.observe(viewLifecycleOwner, this::newOverlay)
        viewModel.ratioChangedObserver.observe(viewLifecycleOwner, this::updateRatio)
        viewModel.currentManageVisibilityObserver.observe(viewLifecycleOwner, this::onManageVisibilityChanged)
    }

    /**
     * Only SHOWED acts here; hiding goes through hideManage.
     */
    private fun onManageVisibilityChanged(visibility: PlayerManageVisibility?) {
        when (visibility) {
            PlayerManageVisibility.SHOWED -> showManage()
            else -> logd("onManageVisibilityChanged: unhandled $visibility ", TAG)
        }
    }

    /**
     * Tells the view model first, then returns the base result, which onBackPressed uses to decide
     * if back was handled.
     */
    override fun hideManage(): Boolean {
        viewModel.hideManage()
        return super.hideManage()
    }

    /**
     * A null error skips crash reporting but is still passed on to stop the player.
     */
    private fun onError(throwable: PlayerError?) {
        throwable?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
        playingManager.showErrorStopPlayer(throwable)
    }

    /**
     * Example: (90, 5400L) calls onProgressChanged(90, 5400, 5400, false); a null duration sends 0
     * for both duration arguments. Only a current presenter that implements
     * OnProgressChangedListener is updated.
     */
    private fun onProgressChanged(progress: Pair<Int, Long?>) {

        val (progressInSeconds, videoDuration) = progress
        manageVerticalGridView?.let { grid ->
            grid.post {
                (currentManagePresenter(grid) as? OnProgressChangedListener)
                        ?.onProgressChanged(
                                progressInSeconds.toLong(),
                                videoDuration ?: 0L,
                                videoDuration ?: 0L,
                                false)
            }
        }
    }

    private fun onManageRowReceived(row: BasePlayerRow) {
        logd("onManageRowReceived: ${row.javaClass.simpleName}", TAG)
        addManageRow(row)
    }

    private fun onSkipAds() {
        playingManager.skip()
    }

    /**
     * When the skip button goes away, focus moves back to the controls.
     */
    private fun skipBtnStateChanged(show: Boolean) {
        if (!show) {
            setManageFocus()
        }
    }

    /**
     * Markers always go to the regular controls presenter, even while an ad row is current.
     */
    private fun onMarkersReceived(positions: List<Long>) {
        playerControlsRowPresenter.setMarkers(positions)
    }

    /**
     * A null AdNext hides the ad overlay; any value shows it.
     */
    private fun adNextChanged(adNext: AdNext?) {
        logd("adNextChanged: $adNext", TAG)
        if (adNext == null) {
            hideAdsOverlay()
        } else {
            showAdsOverlay()
        }
    }

    private fun updateRatio(videoRatio: VideoRatio) {
        playingManager.setUpdateVideoSurfaceRatio(videoRatio)
    }

    private fun onVideoStatusChanged(status: VideoPlayerStatus) {
        logd("onVideoStatusChanged: $status", TAG)
        when (status) {
            VideoPlayerStatus.STARTED -> onVideoStarted()
            VideoPlayerStatus.STARTED_AFTER_ADS -> onVideoStartedAfterAds()
            VideoPlayerStatus.PAUSED -> onVideoPaused()
            else -> logd("onVideoStatusChanged: unhandled $status", TAG)
        }
    }

    /**
     * Notifies whichever presenter holds the first grid row, if it implements OnPlayPauseListener.
     */
    private fun onVideoStarted() {
        playingManager.onVideoStarted()
        manageVerticalGridView?.let { grid ->
            grid.post {
                val presenter = currentManagePresenter(grid)
                logd("onVideoStarted: $presenter", TAG)
                (presenter as? OnPlayPauseListener)?.onPlayingStart()
            }
        }
    }

    /**
     * Unlike onVideoStarted, it notifies the regular controls presenter directly, whatever row is
     * current; the lookup is only logged.
     */
    private fun onVideoStartedAfterAds() {
        playingManager.onVideoStarted()
        manageVerticalGridView?.let { grid ->
            grid.post {
                logd("onVideoStarted: ${currentManagePresenter(grid)}", TAG)
                playerControlsRowPresenter.onPlayingStart()
            }
        }
    }

    private fun onVideoPaused() {
        manageVerticalGridView?.let { grid ->
            grid.post {
                (currentManagePresenter(grid) as? OnPlayPauseListener)?.onPauseStart()
            }
        }
    }

    /**
     * Hides both notifications, closes a ratio or quality picker, then adds the ad overlay only if
     * one with that tag is not already present.
     */
    private fun showAdsOverlay() {
        binding.smokingNotification.visibility = View.GONE
        binding.ageNotification.visibility = View.GONE
        tryCloseOverlayFragment()
        if (childFragmentManager.findFragmentByTag(FragmentOverlayAds::class.java.simpleName) == null) {
            showOverlayFragment(FragmentOverlayAds(), FragmentOverlayAds::class.java.simpleName)
            (manageVerticalGridView?.parent as? View)?.nextFocusUpId = R.id.skipBtn
        }
    }

    private fun hideAdsOverlay() {
        // Brings back only the notifications that still have text, as set by
        // onSmokingConfigChanged and onAgeConfigChanged.
        binding.smokingNotification.visibility = binding.smokingNotification.text.isNullOrEmpty().then(View.GONE, View.VISIBLE)
        binding.ageNotification.visibility = binding.ageNotification.text.isNullOrEmpty().then(View.GONE, View.VISIBLE)

        sendHideMessageDelayed()
        // Pops the ad overlay entry only while something occupies the overlay container.
        if (childFragmentManager.findFragmentById(R.id.overlay) != null) {
            childFragmentManager.popBackStack(FragmentOverlayAds::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Overlay kinds other than Ratio and Quality are ignored.
     */
    private fun newOverlay(overlay: OverlayFragment) {
        if (overlay is Ratio) {
            val fragment = createRationControlFragment()
            showOverlayFragment(fragment, RatioControlFragment::class.java.simpleName)
        } else if (overlay is Quality) {
            val fragment = createQualityControlFragment(overlay.streamQuality, overlay.autoMode, overlay.availableStreamQualities)
            showOverlayFragment(fragment, QualityControlFragment::class.java.simpleName)
        }
    }

    /**
     * A null config pauses the current stream; a non-null config pauses with that config.
     */
    private fun onPauseReceived(config: StreamingConfig?) {
        if (config == null) {
            playingManager.pause()
        } else {
            playingManager.pauseWithConfig(config)
        }
    }

    /**
     * A null config resumes the current stream; a non-null config starts playback with it.
     */
    private fun onPlayReceived(config: StreamingConfig?) {
        logd("onPlayReceived: $config", TAG)
        if (config == null) {
            playingManager.resume()
        } else {
            playingManager.play(config)
        }
    }

    /**
     * A restricted title is gated behind a PIN check; otherwise playback starts at once.
     */
    private fun onFilmRestrictedStatusReceived(isRestricted: Boolean) {
        if (isRestricted) {
            showCheckPinDialog()
        } else {
            viewModel.play()
        }
    }

    /**
     * Success resets the parental check timer, records the PIN entry and plays; failure stops
     * playback, shows a non-retry error, marks the controls as finished and drops the timer.
     */
    private fun showCheckPinDialog() {
        pinDialogImpl.showCheckPinDialog(requireActivity(), object : PinDialog.OnPinListener {
            override fun onPinSuccessfull() {
                ParentalControlCheckHelper.updateTimerBeforeNextCheck()
                viewModel.pincodeEntered()
                viewModel.play()
            }

            override fun onPinFailed() {
                hideProgress()
                playingManager.stop()
                playingManager.showErrorNotRetry(ResourceHelper.getString(R.string.vod_parent_stop))
                manageVerticalGridView?.let { grid ->
                    grid.post {
                        (currentManagePresenter(grid) as? OnPlayPauseListener)?.onPlayFinished()
                    }
                }
                ParentalControlCheckHelper.dropTimerBeforeCheck()
            }
        })
    }

    /**
     * Configures leanback window alignment on the grid: high-edge alignment with a 60 percent
     * offset, without preferring the keyline over the high edge.
     */
    private fun updateManageAlignment() {
        manageVerticalGridView?.let { grid ->
            grid.post {
                grid.windowAlignment = VerticalGridView.WINDOW_ALIGN_HIGH_EDGE
                grid.windowAlignmentOffsetPercent = 60f
                grid.setWindowAlignmentPreferKeyLineOverHighEdge(false)
            }
        }
    }

    /**
     * Notifies the manager and the current presenter of the end, then closes the host activity
     * with RESULT_OK.
     */
    private fun finishVodFragment() {
        playingManager.onVideoFinished()
        manageVerticalGridView?.let { grid ->
            grid.post {
                (currentManagePresenter(grid) as? OnPlayPauseListener)?.onPlayFinished()
            }
        }
        finishActivity()
    }

    private fun finishActivity() {
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the stream data is set before any observer fires; it is
        // null when the arguments lack the STREAM_DATA entry.
        viewModel.streamData = arguments?.getParcelable<VodStreamData>("STREAM_DATA")
    }

    /**
     * Clears the text on null, which hideAdsOverlay later reads to keep the notification hidden.
     */
    private fun onSmokingConfigChanged(smokingConfigurationMoshi: DTOSmokingConfiguration?) {
        logd("smokingConfig: $smokingConfigurationMoshi", TAG)
        if (smokingConfigurationMoshi == null) {
            binding.smokingNotification.text = null
            binding.smokingNotification.visibility = View.GONE
        } else {
            binding.smokingNotification.text = smokingConfigurationMoshi.text
            binding.smokingNotification.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as the smoking notice: null clears and hides, otherwise the age rating is
     * shown.
     */
    private fun onAgeConfigChanged(ageLimitConfig: PlayerAgeLimitConfig?) {
        logd("ageLimitConfig: $ageLimitConfig", TAG)
        if (ageLimitConfig == null) {
            binding.ageNotification.text = null
            binding.ageNotification.visibility = View.GONE
        } else {
            binding.ageNotification.text = ageLimitConfig.getAgeRating()
            binding.ageNotification.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Watched statistics are sent once, when the fragment itself is destroyed.
        viewModel.sendWatchedStatistic()
    }

    override fun onBackPressed(): Boolean {
        // Closing a ratio or quality picker takes priority; false from both lets the caller handle
        // back.
        return tryCloseOverlayFragment() || hideManage()
    }

    override fun onResume() {
        super.onResume()
        logd("onResume", "AbstractPlayerFragmentFactory")
        // Controls start hidden on resume, and the view model is told to show them, clears the
        // paused flag and resumes before the focus listener is reattached.
        hideManage()
        viewModel.showManageOnResume = true
        viewModel.isPlayerShouldBePaused = false
        viewModel.onResume()
        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    /**
     * Returns null when the grid has no children; otherwise the presenter of the first child's
     * view holder, which is cast to ItemBridgeAdapter.ViewHolder.
     */
    internal fun currentManagePresenter(verticalGridView: VerticalGridView): Presenter? {
        return verticalGridView.getChildAt(0)?.let { child ->
            (verticalGridView.findContainingViewHolder(child) as ItemBridgeAdapter.ViewHolder).presenter
        }
    }

    companion object {
        /**
         * Tag used for this fragment's log lines.
         */
        val TAG = "PlayerVodFragment"

        /**
         * The args bundle should hold the STREAM_DATA parcelable that onCreate reads.
         */
        fun newInstance(args: Bundle): PlayerVodFragment {
            val fragment = PlayerVodFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

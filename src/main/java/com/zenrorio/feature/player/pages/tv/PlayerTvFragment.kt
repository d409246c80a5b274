/*
 * Plays live TV channels full screen on a television and layers a control grid, a TV guide and
 * pop-up panels over the video. The view model drives the screen through the observers bound in
 * onViewCreated: stream configs go to playingManager, rows go into a sorted adapter for the
 * control grid, and overlay requests open child fragments in the overlay container. Remote key
 * presses switch channels or open the controls, with a short repeat throttle. Overlays use the
 * child back stack, and its listener moves focus into the overlay or back to the controls as
 * entries come and go. Focus and back-stack listeners are added in onResume and removed in
 * onPause.
 */
package com.zenrorio.feature.player.pages.tv

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import com.zenrorio.App
import com.zenrorio.BuildConfig
import com.zenrorio.R
import com.zenrorio.android.bigtv.BigTvViewModel
import com.zenrorio.android.bigtv.data.TnsCounterResultWrapper
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.guided.ActivityBuySteppedResultParams
import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.error.ErrorChannelForServiceIdNotFound
import com.zenrorio.feature.player.error.ErrorNullStreamingData
import com.zenrorio.feature.player.error.ErrorParentalControlRestricted
import com.zenrorio.feature.player.error.ErrorParsingStreamData
import com.zenrorio.feature.player.error.PlayerError
import com.zenrorio.feature.player.error.PlayerErrorNoDrmException
import com.zenrorio.feature.player.error.PlayerErrors
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.feature.player.pages.tv.model.BigTvStatisticItem
import com.zenrorio.feature.player.pages.tv.model.ChannelActionsError
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.feature.tvguide.ui.OnContentCardListener
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.constant.MoreInfo
import com.zenrorio.tools.helpers.constant.OverlayFragment
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.Quality
import com.zenrorio.tools.helpers.constant.Ratio
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.ProgramsRow
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.architecture.State
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import unnamed.FeatureConfig

class PlayerTvFragment : AbstractPlayerFragmentFactory(), KoinComponent {

    /**
     * One PIN dialog instance is kept for the fragment's whole life and reused for every parental
     * check.
     */
    private val pinDialogImpl: PinDialog = PinDialogImpl()
    private val viewModel: PlayerTvViewModel by viewModel()
    private val bigTvViewModel: BigTvViewModel by viewModel()

    override val videoPlayer: VideoPlayer
        get() = viewModel.videoPlayer

    private var lastFocused: View? = null
    private var adapter: SortedAdapter? = null
    /**
     * One error dialog instance is reused, and showPopupError closes it before showing new text,
     * so only one popup is open at a time.
     */
    private val errorDialog: ErrorDialog = ErrorDialogImpl()

    /**
     * Picks a presenter by the row's class, so manage rows and list rows in the same adapter are
     * drawn by the view model's two presenters.
     */
    private fun getClassPresenterSelector(): ClassPresenterSelector {
        val classPresenterSelector = ClassPresenterSelector()
        classPresenterSelector.addClassPresenter(TvPlayerManageRow::class.java, viewModel.playerControlRowPresenter)
        classPresenterSelector.addClassPresenter(ListRow::class.java, viewModel.programsRowPresenter)
        return classPresenterSelector
    }

    private fun onManageRowReceived(item: TvPlayerManageRow) {
        adapter?.addSorted(item)
    }

    /**
     * A non-null row is added in sorted order. A null row means the programs row should go, so the
     * first ProgramsRow at position PROGRAM_ROW_POSITION is removed if present. If the adapter is
     * still null, nothing happens in either case.
     */
    private fun onProgramsReceived(item: PositionRow?) {
        if (item != null && adapter != null) {
            adapter?.addSorted(item)
        } else {
            adapter?.let { adapter ->
                adapter.unmodifiableList<Any>()?.let { items ->
                    items.filterIsInstance<ProgramsRow>()
                        .firstOrNull { it.position == PROGRAM_ROW_POSITION }
                        ?.also {
                            adapter.remove(it)
                        }
                }
            }
        }
    }

    /**
     * Holds the last key event accepted for a channel change and when it was accepted. It starts
     * with no event, so the first press always passes.
     */
    private var lastEventWithTime: Pair<KeyEvent?, Long> = null to 0L
    /**
     * Every key calls sendHideMessageDelayed while no overlay is open. The return value tells the
     * caller whether this fragment handled the key.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        logd("onKeyEvent $event", TAG)
        if (overlayFragment == null) {
            sendHideMessageDelayed()
        }
        val result = when {
            event.action == KeyEvent.ACTION_DOWN && listOf(
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_CHANNEL_DOWN,
                KeyEvent.KEYCODE_CHANNEL_UP
            ).contains(event.keyCode) -> {
                // Covers only key presses (ACTION_DOWN), so a held key repeats its channel changes
                // through the throttle in canChangeChannel.
                onUpDownDpadKey(event)
            }

            // Center is acted on when released, not when pressed, and only while the controls are
            // hidden. In that case it opens them and consumes the key.
            event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !isManageShowed() -> {
                viewModel.showManage()
                true
            }

            else -> {
                false
            }
        }
        logd("dispatchKeyEvent: $result", "PlayerTvFragment")

        return result
    }

    /**
     * Playback is force-stopped before the PIN dialog appears, so restricted content does not keep
     * playing behind the prompt.
     */
    private fun onFilmRestrictedStatusReceived() {
        playingManager.stopForced()
        showCheckPinDialog()
    }

    private fun showCheckPinDialog() {
        pinDialogImpl.showCheckPinDialog(
            requireActivity(),
            object : PinDialog.OnPinListener {
                override fun onPinSuccessfull() {
                    // On success the helper's check timer is updated before the view model resumes
                    // the flow. On failure progress is hidden, playback stops, and the timer is
                    // dropped.
                    ParentalControlCheckHelper.updateTimerBeforeNextCheck()
                    viewModel.onPinSuccessful()
                }

                override fun onPinFailed() {
                    hideProgress()
                    playingManager.stop()
                    viewModel.onPinFailed()
                    ParentalControlCheckHelper.dropTimerBeforeCheck()
                }
            }
        )
    }

    /**
     * Records the time only when the event is accepted, so a refused repeat does not push the
     * window forward. Accepted at 1000 and refused at 1030, a repeat at 1060 passes because 1060 -
     * 1000 = 60 >= 50.
     */
    private fun canChangeChannel(event: KeyEvent): Boolean {
        val (lastEvent, lastTime) = lastEventWithTime
        if (canChangeChanel(lastEvent, event, lastTime)) {
            lastEventWithTime = event to System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Only the bracketed condition is a throttle. It rejects a repeat of the same key code and
     * action that arrives less than 50 ms after the last accepted one. With an accepted DPAD_UP
     * down at t=1000, a repeat at t=1030 is refused (30 < 50) and one at t=1050 passes. A
     * different key or action always passes. With the build flag off, every event passes.
     */
    private fun canChangeChanel(lastEvent: KeyEvent?, event: KeyEvent, lastTime: Long?): Boolean {
        return BuildConfig.isLowSpeedScrolling.then(lastEvent == null
                || lastEvent.keyCode != event.keyCode
                || lastEvent.action != event.action
                || System.currentTimeMillis() - (lastTime ?: 0L) >= 50L, true)
    }

    /**
     * D-pad up and down switch channels only while the controls are hidden. When the controls are
     * shown, false leaves the key unhandled here. Channel keys return true in every case, even
     * when an open overlay or the throttle blocks the change.
     */
    private fun onUpDownDpadKey(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                if (!isManageShowed()
                    && canChangeChannel(event)
                ) {
                    viewModel.nextChannel(event.keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    true
                } else
                    false
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_CHANNEL_UP -> {
                if (overlayFragment == null && canChangeChannel(event)) {
                    viewModel.nextChannel(event.keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
                }
                true
            }
            else -> false
        }
    }

    /**
     * A null config resumes the current stream. A non-null one starts playback of that config.
     */
    private fun onStreamConfigPlayReceived(item: StreamingConfig?) {
        if (item == null) {
            playingManager.resume()
        } else {
            playingManager.play(item)
        }
    }

    /**
     * Branches are checked top to bottom and the first match wins. Player errors show a retry
     * screen. Parental restrictions and channel action errors show a message that offers no retry.
     */
    private fun onError(throwable: Throwable?) {
        loge("onError: $throwable ${throwable?.message}", TAG)
        when {
            throwable is PlayerError -> playingManager.showErrorRetryStream(throwable)
            throwable is ErrorParentalControlRestricted -> {
                playingManager.showErrorNotRetry(ResourceHelper.getString(R.string.adult_msg_gtfo))
            }
            throwable is ChannelActionsError -> {
                val message = throwable.message ?: getString(R.string.unexpected_error)
                stopPlayerShowText(message)
            }
            else -> playingManager.showErrorRetryStream(
                throwable?.let { getNotRetryErrorMessage(it) }?.run {
                    PlayerErrorNoDrmException(
                        PlayerErrors.OTHER.code,
                        this
                    )
                }
            )
        }
    }

    /**
     * Three stream-lookup failures share one CDN error string. Any other error keeps its own
     * message, which may be null.
     */
    private fun getNotRetryErrorMessage(throwable: Throwable) =
        when (throwable) {
            is ErrorChannelForServiceIdNotFound,
            is ErrorParsingStreamData,
            is ErrorNullStreamingData -> ResourceHelper.getString(R.string.onairtv_err_bad_cdn)
            else -> throwable.message
        }

    /**
     * When focus leaves the view tree entirely (next is null), focus is pulled back onto the
     * controls so the remote keeps a focused target.
     */
    private val globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, next ->
        if (next == null)
            setManageFocus()
    }

    override fun onResume() {
        super.onResume()

        viewModel.currentPage(AppSatisticPage.PlayerTvFragment)
        viewModel.onResume()

        // These two listeners are added here and removed in onPause, so they are only active while
        // the fragment is resumed.
        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(globalFocusChangeListener)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onPause() {
        super.onPause()
        // An open overlay is closed before pausing, so none stays on the back stack across a
        // pause.
        tryCloseOverlayFragment()
        viewModel.onPause()

        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        removeBackStackListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stream data is read from the arguments before the preload calls run. If the key is
        // missing, it is null.
        viewModel.streamData = arguments?.getParcelable(KEY_STREAM_DATA)
        viewModel.preloadEvents()
        viewModel.preloadChannels()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateManageAlignment()
        // The adapter must exist before the observers below are bound, because row callbacks add
        // to it and remove from it.
        adapter = SortedAdapter(getClassPresenterSelector())
        manageVerticalGridView?.let { gridView ->
            gridView.post {
                gridView.adapter = ItemBridgeAdapter(adapter)
            }
        }
        val owner = viewLifecycleOwner
        // All observers are tied to the view lifecycle, so callbacks stop when the view is
        // destroyed and bind again on a new view.
        viewModel.run {
            errorObserver.observe(owner) { onError(it) }
            streamConfigObserver.observe(owner, ::onStreamConfigPlayReceived)
            manageRow.observe(owner, ::onManageRowReceived)
            changeVolumeObserver.observe(owner) { volume ->
                this@PlayerTvFragment.changeVolume(
                    volume
                )
            }
            programRowObserver.observe(owner, ::onProgramsReceived)
            overlayFragmentObserver.observe(owner, ::newOverlay)
            ratioChangedObserver.observe(owner, ::updateRatio)
            videoStatus.observe(owner, ::onVideoPlayerStatusChanged)
            pauseObserver.observe(owner, ::onPauseVideo)
            continueNextObserver.observe(owner, ::onNextConfigPrepared)
            currentManageVisibilityObserver.observe(owner, ::onManageVisibilityChanged)
            syncEventObserver.observe(owner, ::onSyncEventReceived)
            onRestricted.observe(owner) { onFilmRestrictedStatusReceived() }
            bigTvEvent.observe(owner, ::onBigTvItemReceived)
            toastMessage.observe(owner, ::toastMessageReceived)
            blackoutPlayerMessage.observe(owner, ::onBlackoutErrorReceived)
            stopPlayerToLoadActions.observe(owner) { stopPlayerShowCurtain() }
            buyAction.observe(owner, ::onBuyActionReceived)
            buyPagePayload.observe(owner, ::openBuyPage)
            openAuth.observe(owner) {
                openAuthPage()
            }
            popupError.observe(owner, ::showPopupError)
        }

        binding.buttonTvGuid.setOnClickListener { viewModel.prepareSyncEvent() }

        // Starts the heartbeat cycle with true. Each later result from bigTvViewModel then
        // triggers the next run in onHeartbeatResult.
        if (FeatureConfig.BIG_TV_IS_ENABLED) {
            bigTvViewModel.heartBeatExecutionState.observe(viewLifecycleOwner, ::onHeartbeatResult)
            viewModel.runHeartbeat(true)
        }
    }

    private fun showPopupError(text: String) {
        with(errorDialog) {
            if (this.isShowing()) {
                closeErrorDialog()
            }
            showErrorDialog(text, requireContext())
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires. Results with the buy activity's result code are decoded. Any
     * other result only has its extras logged.
     */
    private val buySteppedLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            when (it.resultCode) {
                ActivityBuyStepped.resultKey ->
                    ActivityBuyStepped.openResultBundle(it.data?.extras)?.let(::onBuyResult)

                else -> onAnotherBuyResult(it.data?.extras)
            }
        }

    private fun onAnotherBuyResult(extras: Bundle?) {
        logd("onAnotherBuyResult $extras", TAG)
    }

    private fun onBuyResult(activityBuySteppedResultParams: ActivityBuySteppedResultParams) {
        logd("onAnotherBuyResult: $activityBuySteppedResultParams", TAG)
    }

    private fun openBuyPage(buyItem: BuyItem) {
        buySteppedLauncher.launch(ActivityBuyStepped.getLaunchIntent(requireContext(), buyItem))
    }

    private fun onBuyActionReceived(buyText: String) {
        stopPlayerShowText(buyText)
    }

    /**
     * Progress is hidden and playback force-stopped before the text shows, so the message replaces
     * the video on a no-retry screen.
     */
    private fun stopPlayerShowText(text: String) {
        hideProgress()
        playingManager.stopForced()
        playingManager.showErrorNotRetry(text)
    }

    /**
     * Shows the no-retry screen with no text, then stops with the progress bar visible. This
     * leaves a blank curtain while actions load.
     */
    private fun stopPlayerShowCurtain() {
        playingManager.showErrorNotRetry(null)
        playingManager.stopWithProgressBar()
    }

    /**
     * Non-null text stops playback in two steps and hides progress before the message shows. Null
     * text skips the stop and passes null straight to the error screen.
     */
    private fun onBlackoutErrorReceived(text: String?) {
        logd("onBlackoutErrorReceived arguments: [$text]", TAG)
        if (text != null) {
            playingManager.stopForced()
            playingManager.stop()
            hideProgress()
        }
        playingManager.showErrorNotRetry(text)
    }

    /**
     * The previous toast is cancelled before a new one shows, so quick messages replace each other
     * and do not queue up.
     */
    private var toast: Toast? = null
    private fun toastMessageReceived(text: String) {
        toast?.cancel()
        toast = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * Success and failure both schedule the next heartbeat, so the cycle keeps going after errors.
     * A null state, or one with neither content nor error, schedules nothing and ends the cycle.
     */
    private fun onHeartbeatResult(state: State<TnsCounterResultWrapper>?) {
        state?.content?.let {
            App.logger.d("BigTv", "Success execution: $it")
            viewModel.runHeartbeat()
        }
        state?.error?.let {
            App.logger.d("BigTv", "Fail execution: $it")
            viewModel.runHeartbeat()
        }
    }

    /**
     * The frame timestamp must be set on bigTvViewModel before the heartbeat call that follows.
     */
    private fun onBigTvItemReceived(item: BigTvStatisticItem) {
        bigTvViewModel.frameTimeStampInSeconds = item.timeStampInSeconds
        bigTvViewModel.runHeartbeatIfAvailable(item.channelId.id, item.eventType)
    }

    /**
     * SHOWED reveals the TV guide button and the controls. PARTIAL_SHOWED leaves the button as it
     * is. HIDE hides only the button. Null and other values do nothing.
     */
    private fun onManageVisibilityChanged(status: PlayerManageVisibility?) {
        when (status) {
            PlayerManageVisibility.SHOWED -> {
                binding.buttonTvGuid.visibility = View.VISIBLE
                showManage()
            }
            PlayerManageVisibility.PARTIAL_SHOWED -> showPartial()
            PlayerManageVisibility.HIDE -> binding.buttonTvGuid.visibility = View.GONE
            else -> {
            }
        }
    }

    private fun onNextConfigPrepared(streamingConfig: StreamingConfig?) {
        playingManager.continueWithNext(streamingConfig)
    }

    private fun onPauseVideo(streamingConfig: StreamingConfig?) {
        if (streamingConfig == null) {
            playingManager.pause()
        } else {
            playingManager.pauseWithConfig(streamingConfig)
        }
    }

    /**
     * Only STARTED is acted on: the player is told the video began and the spinner is hidden.
     * Other statuses are only logged.
     */
    private fun onVideoPlayerStatusChanged(videoPlayerStatus: VideoPlayerStatus) {
        when (videoPlayerStatus) {
            VideoPlayerStatus.STARTED -> {
                playingManager.onVideoStarted()
                hideProgress()
            }
            else -> logd("onVideoPlayerStatusChanged: $videoPlayerStatus", TAG)
        }
    }

    private fun updateRatio(ratio: VideoRatio) {
        playingManager.setUpdateVideoSurfaceRatio(ratio)
    }

    /**
     * The auth result bundle is passed to openResultBundle and its return value is not used.
     * Results without extras are ignored.
     */
    private val activityAuthLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            result.data?.extras?.let {
                ActivityAuthRegStepped.openResultBundle(it)
            }
        }

    private fun openAuthPage() {
        activityAuthLauncher.launch(
            Intent(
                requireContext(),
                ActivityAuthRegStepped::class.java,
            ),
        )
    }

    /**
     * Each overlay request builds a matching child fragment and shows it under its class's simple
     * name as the back-stack tag.
     */
    private fun newOverlay(it: OverlayFragment) {
        when (it) {
            is MoreInfo -> {
                showContentCard(it.epgEvent, it.categoryId, it.progress)
            }
            is Ratio -> {
                val ratioControl = createRationControlFragment()
                showOverlayFragment(ratioControl, RatioControlFragment::class.java.simpleName)
            }
            is Quality -> {
                val quality = createQualityControlFragment(
                    it.streamQuality,
                    it.autoMode,
                    it.availableStreamQualities
                )
                showOverlayFragment(quality, QualityControlFragment::class.java.simpleName)
            }
        }
    }

    private fun onSyncEventReceived(syncEvent: SyncEvent) {
        val fragment = createTvGuidFragment(syncEvent)
        showOverlayFragment(fragment, TvFragment::class.java.simpleName)
    }

    /**
     * Opening a content card from the TV guide goes back through the view model. The resulting
     * MoreInfo request then comes back through newOverlay.
     */
    private fun createTvGuidFragment(syncEvent: SyncEvent): Fragment {
        val fragment = TvFragment.getInstance(true)
        fragment.setSyncObject(syncEvent)
        fragment.setContentCardListener(object : OnContentCardListener {
            override fun onContentCardOpen(epgEvent: EpgEvent) {
                viewModel.openContentCardForEvent(epgEvent)
            }
        })
        return fragment
    }

    /**
     * After a user picks a quality, the view model is told first and the overlay is closed after.
     */
    private fun createQualityControlFragment(
        streamQuality: StreamQuality?,
        autoMode: Boolean,
        availableStreamQualities: Array<StreamQuality>?
    ): Fragment =
        QualityControlFragment.getInstance(true).apply {
            currentStreamQuality = streamQuality
            isAutomode = autoMode
            streamQualities = availableStreamQualities
            streamQualityChangedByUserListener = (object :
                QualityControlFragment.StreamQualityChangedByUserListener {
                override fun onStreamQualityChangedByUser(streamQuality: StreamQuality?) {
                    this@PlayerTvFragment.viewModel.qualityChangedByUser(streamQuality)
                    this@PlayerTvFragment.tryCloseOverlayFragment()
                }
            })
        }

    /**
     * Starts from the player's current ratio. A pick sends the chosen id to the view model, then
     * closes the overlay.
     */
    private fun createRationControlFragment(): Fragment = RatioControlFragment().apply {
        setCurrentRatio(this@PlayerTvFragment.videoPlayer.ratio)
        setOnClickListener { ratioChoose ->
            this@PlayerTvFragment.viewModel.ratioSelected(ratioChoose.id)
            App.logger.d(TAG, "click $ratioChoose")
            this@PlayerTvFragment.tryCloseOverlayFragment()
        }
    }

    /**
     * A null event opens nothing. A null category becomes an empty string. The progress value is
     * passed through then, gated on being non-negative.
     */
    private fun showContentCard(epgEvent: EpgEvent?, categoryId: String?, progress: Long) {
        if (epgEvent == null) return

        val moreInfoBundle = Bundle().toMoreInfoBundle(
            VodType.EPG_EVENT,
            MoreInfoProgressTvProgramObjectImpl(
                PlayerEpgEvent(epgEvent),
                categoryId = categoryId.orEmpty(),
                progress = (progress >= 0).then(progress)
            )
        )
        val fragment = AbstractFragmentMoreInfoFactory.getInstance(moreInfoBundle)
        showOverlayFragment(fragment, AbstractFragmentMoreInfoFactory::class.java.simpleName)
    }

    /**
     * Runs while the back stack has entries. If the overlay is the TV guide, focus moves to its
     * channel list, and the guide button is made unfocusable so focus cannot land on it behind the
     * overlay.
     */
    private fun freezeManageUiWithAlpha() {
        (overlayFragment as? TvFragment)?.view?.run {
            findViewById<View>(R.id.tv_channels_view)?.requestFocus()
        }
        requireView().findViewById<View>(R.id.buttonTvGuid)?.let {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
        }
    }

    private fun removeBackStackListener() {
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    /**
     * Runs when the back stack empties. It makes the button focusable again, returns focus to the
     * view saved before the first overlay, clears that view, and shows the grid hidden in
     * showOverlayFragment.
     */
    private fun unFreezeManageUiWithAlpha() {
        requireView().findViewById<View>(R.id.buttonTvGuid)?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }
        lastFocused?.requestFocus()
        lastFocused = null
        manageVerticalGridView?.setVisible(true)
    }

    /**
     * The view model is told before the base class hides the controls. The base result is
     * returned.
     */
    override fun hideManage(): Boolean {
        viewModel.hideManage()
        return super.hideManage()
    }

    private fun updateManageAlignment() {
        manageVerticalGridView?.let { gridView ->
            gridView.post {
                // High-edge alignment with a 70 percent offset and no preference for the keyline
                // sets where the focused row sits in the grid window.
                gridView.windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
                gridView.windowAlignmentOffsetPercent = 70F
                gridView.setWindowAlignmentPreferKeyLineOverHighEdge(false)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The || short-circuits: closing an overlay goes first, then syncing the current event in
        // the program row, then hiding the controls. Only the first step that returns true runs.
        return tryCloseOverlayFragment() || viewModel.syncCurrentEventInProgramRow() || hideManage()
    }

    override fun showOverlayFragment(fragment: Fragment, tag: String) {
        super.showOverlayFragment(fragment, tag)

        // Focus is saved only if nothing is saved yet. With stacked overlays, the focus from
        // before the first overlay is kept for unFreezeManageUiWithAlpha.
        lastFocused ?: run {
            lastFocused = view?.findFocus()
        }

        manageVerticalGridView?.visibility = View.GONE

        // The fragment goes on the back stack under its tag, which fires backStackListener and
        // freezes the controls. If the overlay container is missing, nothing is added, but the
        // base call and the grid hiding have already run.
        overlayView?.let {
            childFragmentManager.beginTransaction()
                .addToBackStack(tag)
                .add(it.id, fragment, tag)
                .commit()
        }
    }

    private val overlayView: ViewGroup?
        get() = view?.findViewById(R.id.overlay)

    /**
     * The overlay is whatever child fragment fills the overlay container. It is null when the view
     * or the container does not exist.
     */
    private val overlayFragment: Fragment?
        get() = overlayView?.let {
            childFragmentManager.findFragmentById(it.id)
        }

    /**
     * Freezes the controls while any child back-stack entry exists and unfreezes them when the
     * count reaches zero.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        if (childFragmentManager.backStackEntryCount == 0)
            unFreezeManageUiWithAlpha()
        else
            freezeManageUiWithAlpha()
    }

    /**
     * Resets the guide button's down-focus target on every call. Returns true only when an overlay
     * fragment was found and removed. The base class is told in either case.
     */
    override fun tryCloseOverlayFragment(): Boolean {
        binding.buttonTvGuid.nextFocusDownId = R.id.details_container
        var result = false
        overlayFragment?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .run {
                    // The back-stack entry is popped at once, then the removal is committed at
                    // once. The overlay is gone and the listener has run before this method
                    // returns.
                    childFragmentManager.popBackStackImmediate()
                    commitNow()
                    result = true
                }
        }
        super.tryCloseOverlayFragment()
        return result
    }

    companion object {
        private const val TAG = "PlayerTvFragment"
        private const val KEY_STREAM_DATA = "STREAM_DATA"

        @Suppress("unused")
        private const val PAUSE_BETWEEN_CHANNEL_CHANGE = 300
        /**
         * Position that onProgramsReceived uses to find the programs row it removes.
         */
        private const val PROGRAM_ROW_POSITION = 1
        @Suppress("unused")
        private const val MANAGE_ROW_POSITION = 0

        /**
         * Stores the stream data under KEY_STREAM_DATA, where onCreate reads it back. The Bundle
         * overload uses the given bundle as is, so streamData is only set if that bundle carries
         * the same key.
         */
        fun newInstance(ipTvStreamData: IpTvStreamData) =
            PlayerTvFragment().apply {
                arguments = bundleOf(KEY_STREAM_DATA to ipTvStreamData)
            }

        fun newInstance(bundle: Bundle) =
            PlayerTvFragment().apply {
                arguments = bundle
            }
    }
}

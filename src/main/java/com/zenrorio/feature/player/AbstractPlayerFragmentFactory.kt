/*
 * Base fragment for the player screen, with the control grid that hides itself after a pause. In
 * onViewCreated it clears the player holder, inflates the video player root into it and adds a
 * progress bar. It then wires the subclass's VideoPlayer and a TVStreamingPlayingManager to those
 * views. A main-looper Handler hides the management grid 5000 ms after the last key event, resume
 * or closed overlay. Showing, partly showing and hiding the grid all go through the
 * currentManageVisibilityState field. The companion picks the TV or VOD subclass from a
 * PlayerType.
 */
package com.zenrorio.feature.player

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.leanback.widget.VerticalGridView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentPlayerBinding
import com.zenrorio.feature.player.ads.FragmentOverlayAds
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment
import com.zenrorio.feature.tvguide.ui.interfaces.OnBackPressedListener
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.PlayerManageVisibility
import com.zenrorio.tools.helpers.constant.PlayerType
import com.zenrorio.tools.helpers.constant.Volume
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.VideoPlayer

import kotlin.math.roundToInt

/**
 * Subclasses must supply videoPlayer, which is read inside onViewCreated, so it must be ready by
 * then.
 */
abstract class AbstractPlayerFragmentFactory : BaseFragment<FragmentPlayerBinding>(R.layout.fragment_player),
    OnBackPressedListener, OnKeyEventListener, ManageVisibility {
    override val binding: FragmentPlayerBinding by viewBinding(FragmentPlayerBinding::bind)


    private var progressBar: ProgressBar? = null

    /**
     * Message code for the auto-hide message; removeHideMessage cancels only messages with this
     * code.
     */
    private val HIDE_MANAGE = 0x01

    val playingManager = TVStreamingPlayingManager()

    /**
     * The callback ignores the message's code, so any message posted here runs hideManage;
     * returning true marks it handled.
     */
    private val handler =
        Handler(Looper.getMainLooper()) {
            hideManage()
            true
        }

    // parameters for progress_bar
    private val frameLayoutLayoutParamsForProgressBar =
        { context: Context ->
            FrameLayout
                .LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).also { layoutParams ->
                    layoutParams.gravity = Gravity.CENTER
                    // 50 dp converted to pixels for the current screen density, for example 100 px
                    // on each side at density 2.0.
                    val px =
                        TypedValue
                            .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                50f,
                                context.resources.displayMetrics,
                            ).roundToInt()
                    layoutParams.setMargins(px, px, px, px)
                }
        }

    /**
     * Taken from App.context instead of the fragment's context, so it can be read when the
     * fragment is constructed, before it is attached.
     */
    private val audioManager = App.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * These getters search the view tree on every access and return null while the fragment has no
     * view.
     */
    private val playerHolderView: ViewGroup? get() = view?.findViewById(R.id.player_holder)
    private val backgroundTextView: TextView? get() = view?.findViewById(R.id.background_text)
    private val surfaceFrame: FrameLayout? get() = view?.findViewById(R.id.player_surface_frame)
    private val surfaceView: SurfaceView? get() = view?.findViewById(R.id.player_surface)
    private val curtain: ImageView? get() = view?.findViewById(R.id.curtain)

    /**
     * Only showManage, showPartial and hideManage change this value; it starts as SHOWED.
     */
    var currentManageVisibilityState: PlayerManageVisibility = PlayerManageVisibility.SHOWED
        private set

    val manageVerticalGridView: VerticalGridView? get() = view?.findViewById(R.id.manage_vertical_grid)

    override fun onResume() {
        super.onResume()
        // Each resume starts the countdown again, so the controls hide 5 s after returning unless
        // a key arrives first.
        sendHideMessageDelayed()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops a pending hide from running while the fragment is stopped.
        removeHideMessage()
    }

    protected fun sendHideMessageDelayed() {
        // Removing first keeps at most one hide pending, so each call restarts the 5000 ms
        // countdown instead of adding a second one.
        removeHideMessage()
        handler.sendMessageDelayed(handler.obtainMessage(HIDE_MANAGE), 5000)
    }

    private fun removeHideMessage() {
        handler.removeMessages(HIDE_MANAGE)
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Returns false so the key is not consumed; the event only restarts the hide timer.
        sendHideMessageDelayed()
        return false
    }

    abstract val videoPlayer: VideoPlayer

    private fun initPlayerHolderView() {
        playerHolderView?.let {
            // The holder is emptied first, so the inflated root and the new progress bar end up as
            // its only children.
            clearPlayerHolderFromChildViews()
            addPlayerRootToPlayerHolder(it)
            addProgressBarToPlayerHolder(it)
            playingManager.setNewBackgroundText(backgroundTextView)
        }
    }

    fun hideProgress() {
        progressBar?.visibility = View.INVISIBLE
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The holder must be built first: the progressBar field is set only by
        // addProgressBarToPlayerHolder, and initInternal receives that field.
        initPlayerHolderView()
        initPlayerAndStreamingManager()
    }

    private fun clearPlayerHolderFromChildViews() {
        playerHolderView?.removeAllViews()
    }

    private fun initPlayerAndStreamingManager() {
        playingManager.init(
            videoPlayer,
            backgroundTextView,
        )
        // Runs from onViewCreated, so view is non-null here; the cast fails if the layout root is
        // not a ViewGroup.
        videoPlayer.initInternal(
            rootView = view as ViewGroup,
            surfaceFrame = surfaceFrame,
            surfaceView = surfaceView,
            progressBar = progressBar,
            curtain = curtain,
        )
    }

    protected fun showRatioFragment() {
        // Maps the current ratio to the action ids passed to withAction below; for example,
        // SURFACE_4_3 gives 2, which preselects the onairtv_ratio_sq entry, and any unlisted ratio
        // preselects the auto entry 0.
        val selectedId =
            when (videoPlayer.ratio) {
                VideoRatio.SURFACE_16_9 -> 1L
                VideoRatio.SURFACE_4_3 -> 2L
                VideoRatio.SURFACE_FIT_SCREEN -> 3L
                else -> 0L
            }
        GuidedStepDialogFactory
            .Builder("requestKey", "bundleKey")
            .withAction(ResourceHelper.getString(R.string.onairtv_ratio_auto), 0)
            .withAction(ResourceHelper.getString(R.string.onairtv_ratio_wide), 1)
            .withAction(ResourceHelper.getString(R.string.onairtv_ratio_sq), 2)
            .withAction(ResourceHelper.getString(R.string.onairtv_ratio_scale), 3)
            .withCurrentSelected(selectedId)
            .withTransparentWindowBackground(true)
            .build()
            .show(
                parentFragmentManager,
                "showWantContinueDialog",
            )
    }

    private fun addProgressBarToPlayerHolder(parent: ViewGroup) {
        // The bar is stored in the field so that hideProgress and videoPlayer.initInternal work on
        // the same instance.
        progressBar(context = parent.context)
            .also { progressBar ->
                this.progressBar = progressBar
                parent.addView(progressBar)
            }
    }

    open fun showOverlayFragment(
        fragment: Fragment,
        tag: String,
    ) {
        // The base version only stops the auto-hide timer, so the controls stay in place while an
        // overlay is open.
        removeHideMessage()
    }

    open fun tryCloseOverlayFragment(): Boolean {
        // The timer restarts only once the child back stack is empty; the base version closes
        // nothing and reports false.
        if (childFragmentManager.backStackEntryCount == 0) {
            sendHideMessageDelayed()
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is paused and destroyed in onDestroy, after the view is gone, not in
        // onDestroyView.
        playingManager.onPause()
        playingManager.onDestroy()
    }

    private fun addPlayerRootToPlayerHolder(parent: ViewGroup) {
        // attachToRoot is true, so the inflated root is added straight into the holder.
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.video_player_root, parent, true)
    }

    private fun progressBar(context: Context): ProgressBar =
        ProgressBar(context).apply {
            // SRC_IN tints the spinner solid white while keeping its shape.
            indeterminateDrawable.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            layoutParams = frameLayoutLayoutParamsForProgressBar(context)
            visibility = View.VISIBLE
        }

    protected fun changeVolume(volume: Volume) {
        when (volume) {
            // Each call moves the music stream by one step and shows the system volume UI; any
            // Volume value other than INCREASE or DECREASE does nothing.
            Volume.INCREASE -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            Volume.DECREASE -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            else -> {}
        }
    }

    fun isManageShowed() = currentManageVisibilityState == PlayerManageVisibility.SHOWED

    final override fun showManage() {
        currentManageVisibilityState = PlayerManageVisibility.SHOWED
        @Suppress("LeakingThis")
        manageVerticalGridView?.apply {
            // The grid change is posted and runs after the grid's pending work, while the state
            // field and the fader change at once.
            post {
                visibility = View.VISIBLE
                alpha = 1f
            }
        }
        binding.fader.alpha = 1f
    }

    protected fun updateManageGrid(block: VerticalGridView.() -> Unit) {
        // The block runs later on the main thread with the grid as its receiver; nothing runs if
        // there is no view.
        manageVerticalGridView?.apply { post { block() } }
    }

    override fun showPartial() {
        // The partial state leaves the fader alpha unchanged and only dims the grid to half
        // opacity.
        currentManageVisibilityState = PlayerManageVisibility.PARTIAL_SHOWED
        @Suppress("LeakingThis")
        manageVerticalGridView?.apply {
            post {
                visibility = View.VISIBLE
                alpha = 0.5f
            }
        }
    }

    override fun hideManage(): Boolean {
        val hide = childFragmentManager.findFragmentById(R.id.overlay)
        // Returns false and changes nothing if the grid is already invisible or the overlay
        // container holds a fragment that is not FragmentOverlayAds; an ads overlay does not block
        // hiding. If the grid is missing, its visibility is null, so hiding still goes ahead and
        // sets HIDE.
        return if (manageVerticalGridView?.visibility == View.INVISIBLE || hide != null && hide !is FragmentOverlayAds) {
            false
        } else {
            currentManageVisibilityState = PlayerManageVisibility.HIDE
            manageVerticalGridView?.visibility = View.INVISIBLE
            binding.fader.alpha = 0f
            true
        }
    }

    protected fun setManageFocus() {
        manageVerticalGridView?.requestFocus()
    }

    companion object {
        const val STREAMOBJECT = "streamobject"
        const val STREAM_DATA = "STREAM_DATA"

        fun newInstance(
            type: PlayerType,
            args: Bundle,
        ): AbstractPlayerFragmentFactory =
            when (type) {
                // REGULAR opens the TV player; every other PlayerType opens the VOD player.
                PlayerType.REGULAR -> PlayerTvFragment.newInstance(args)
                else -> PlayerVodFragment.newInstance(args)
            }
    }
}

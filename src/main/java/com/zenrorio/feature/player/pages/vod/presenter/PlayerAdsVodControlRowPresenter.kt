/*
 * Drives the ad overlay row shown during VOD playback in a Leanback player. The presenter inflates
 * the overlay, keeps the newest binding in `binding`, and its `AdsExternalUpdater` callbacks write
 * the skip countdown, remaining time and ad position into that binding. Updates are applied only
 * while the row view is attached: attach opens the gate and detach closes it. Clicks are sent to
 * `actionsListener`: the counter area toggles pause and resume, and the skip button sends
 * `SkipAds` once `showAdsSkipButton(true)` has enabled it.
 */
package com.zenrorio.feature.player.pages.vod.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.AdsOverlayFragmentBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.tools.extensions.logd
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class PlayerAdsVodControlRowPresenter(
    private val actionsListener: PlayerActionsListener,
) : RowPresenter(), AdsExternalUpdater {

    companion object {
        private val TAG = PlayerAdsVodControlRowPresenter::class.java.simpleName
    }

    /**
     * Gate checked by every updater callback, so updates that arrive before attach or after detach
     * are dropped.
     */
    private var canBeUpdated = false
    /**
     * Turns milliseconds into minutes and seconds, e.g. 75 seconds becomes 75000 ms and shows
     * "01:15".
     */
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    private var duration = 0L

    /**
     * Only the binding from the latest `createRowViewHolder` is kept, and every update method
     * writes to it rather than to a passed holder.
     */
    var binding: AdsOverlayFragmentBinding? = null
    private var isPaused = false

    lateinit var viewHolder: ViewHolder

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val width = parent.resources.displayMetrics.widthPixels
        binding = AdsOverlayFragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            root.layoutParams.width = width
            counterContainer.setOnClickListener {
                // The action for the new state is sent before the flag flips. After attach the
                // first click sends Pause and the second sends Resume.
                actionsListener.onAction(if (isPaused) PlayerAction.Resume else PlayerAction.Pause)
                isPaused = !isPaused
            }
        }

        return ViewHolder(binding!!)
    }

    override fun updateTimeBeforeSkip(time: Long) {
        if (canBeUpdated) {
            binding?.apply {
                // A positive value shows the countdown digits. Zero or a negative value swaps them
                // for the skip icon, so 3 shows "3" and 0 shows the icon.
                skipTimer.isVisible = time > 0L
                skipIcon.isVisible = time <= 0L
                skipTimer.text = time.toString()
            }
        }
    }

    override fun showAdsSkipButton(shouldShow: Boolean) {
        if (canBeUpdated) {
            binding?.apply {
                // The button is focusable only while skipping is allowed, so D-pad navigation
                // cannot land on it earlier.
                skipBtn.isFocusable = shouldShow
                skipBtn.isFocusableInTouchMode = shouldShow
                if (shouldShow) {
                    skipTimer.isVisible = false
                    skipIcon.isVisible = true
                    skipBtn.requestFocus()
                    skipBtn.setOnClickListener {
                        actionsListener.onAction(PlayerAction.SkipAds)
                    }
                } else {
                    skipTimer.isVisible = true
                    skipIcon.isVisible = false
                    // Removing the listener means a click while skipping is off sends no
                    // `SkipAds`.
                    skipBtn.setOnClickListener(null)
                }
            }
        }
    }


    override fun updateLeftTime(time: Long) {
        logd("updateLeftTime timeLeft: $time ${TimeUnit.SECONDS.toMillis(time)}", "FragmentOverlayAds")
        if (canBeUpdated) {
            binding?.adsTimer?.text = dateFormat.format(TimeUnit.SECONDS.toMillis(time))
        }
    }

    override fun onAdsDataReceived(indCountDuration: Triple<Int, Int, Long>) {
        if (canBeUpdated) {
            // The triple is read as ad index, ad count and duration, in that order.
            val (index, count, duration) = indCountDuration
            updateIndexAndCount(index, count)
            this.duration = duration
        }
    }

    private fun updateIndexAndCount(index: Int, count: Int) {
        if (canBeUpdated) {
            binding?.adsCount?.text = "Ролик %d из %d".format(index, count)
            logd("updateIndexAndCount index: $index count: $count", "FragmentOverlayAds")
        }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        // Focus goes to the counter area, so the first OK press toggles pause.
        binding?.counterContainer?.requestFocus()
        canBeUpdated = true
        // Each newly attached overlay assumes playback is running.
        isPaused = false
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        canBeUpdated = false
    }

    class ViewHolder(val binding: AdsOverlayFragmentBinding) : RowPresenter.ViewHolder(binding.root)
}

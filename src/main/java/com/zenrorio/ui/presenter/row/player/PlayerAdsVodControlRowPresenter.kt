/*
 * Drives the leanback row overlay shown during VOD ads. It inflates the overlay binding and turns
 * clicks on the counter area into pause or resume actions. It also renders the skip countdown, the
 * skip button, the remaining time and the clip index pushed in through the AdsExternalUpdater
 * callbacks. Only the most recently inflated binding is kept, and every update writes to it.
 * Attaching the row view enables updates and detaching disables them, so callbacks that arrive
 * while the row is off screen change nothing.
 */
package com.zenrorio.ui.presenter.row.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.AdsOverlayFragmentBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.vod.presenter.AdsExternalUpdater
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class PlayerAdsVodControlRowPresenter(
    private val actionsListener: PlayerActionsListener,
) : RowPresenter(), AdsExternalUpdater {

    /**
     * Only minutes and seconds are printed: 75 seconds of remaining time becomes 75000 ms and
     * shows as 01:15.
     */
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())

    lateinit var viewHolder: ViewHolder

    /**
     * Local record of the playback state, flipped on each counter click and reset to false on
     * attach; it is never read back from the player.
     */
    private var isPaused = false

    var binding: AdsOverlayFragmentBinding? = null

    /**
     * Gate checked by every update callback; it is true only between attach and detach of the row
     * view.
     */
    private var canBeUpdated = false

    private var duration = 0L

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val width = parent.resources.displayMetrics.widthPixels
        // The row is stretched to the full screen width before the view holder wraps it.
        binding = AdsOverlayFragmentBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            it.root.layoutParams.width = width
            it.counterContainer.setOnClickListener {
                // The action is chosen from isPaused before it is flipped, so consecutive clicks
                // alternate between Resume and Pause.
                val action = isPaused.then(PlayerAction.Resume, PlayerAction.Pause)
                actionsListener.onAction(action)
                isPaused = !isPaused
            }
        }
        return ViewHolder(binding!!)
    }

    override fun updateTimeBeforeSkip(time: Long) {
        if (canBeUpdated) {
            binding?.apply {
                // Zero or negative time swaps the countdown for the skip icon: 3 shows the digit 3
                // and hides the icon, while 0 hides the digit and shows the icon.
                skipTimer.visibility = (time <= 0).then(View.GONE, View.VISIBLE)
                skipIcon.visibility = (time <= 0).then(View.VISIBLE, View.GONE)
                skipTimer.text = time.toString()
            }
        }
    }

    override fun showAdsSkipButton(shouldShow: Boolean) {
        if (canBeUpdated) {
            binding?.apply {
                // The skip button receives focus and a click listener only while shown; hiding it
                // removes the listener and its focusability, so D-pad navigation cannot land on
                // it.
                if (shouldShow) {
                    skipTimer.visibility = View.GONE
                    skipIcon.visibility = View.VISIBLE
                    skipBtn.requestFocus()
                    skipBtn.setOnClickListener {
                        actionsListener.onAction(PlayerAction.SkipAds)
                    }
                } else {
                    skipTimer.visibility = View.VISIBLE
                    skipIcon.visibility = View.GONE
                    skipBtn.setOnClickListener(null)
                }
                skipBtn.isFocusable = shouldShow
                skipBtn.isFocusableInTouchMode = shouldShow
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
            val (index, count, duration) = indCountDuration
            updateIndexAndCount(index, count)
            this.duration = duration
        }
    }

    private fun updateIndexAndCount(index: Int, count: Int) {
        if (canBeUpdated) {
            // Index and count fill the two placeholders in that order, so 2 and 3 render as clip 2
            // of 3.
            binding?.adsCount?.text = String.format("Ролик %d из %d", index, count)
            logd("updateIndexAndCount index: $index count: $count", "FragmentOverlayAds")
        }
    }

    class ViewHolder(
        val binding: AdsOverlayFragmentBinding,
    ) : RowPresenter.ViewHolder(binding.root)

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        /**
         * Focus goes to the counter area so a click can toggle playback right away; the first
         * click after attach is treated as coming from the unpaused state.
         */
        binding?.counterContainer?.requestFocus()
        canBeUpdated = true
        isPaused = false
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewDetachedFromWindow(vh)
        canBeUpdated = false
    }

    companion object {
        private const val TAG = "PlayerAdsVodControlRowPresenter"
    }
}

/*
 * Draws the ad overlay on the VOD player from state held by the parent fragment's
 * PlayerVodViewModel. Observers registered in onViewCreated follow the view lifecycle and update
 * the time left, the skip countdown, the "n of m" label, the play/pause icon and the skip button.
 * Clicks go back to the view model as skipAds or a PlayPauseAds action. The skip countdown and
 * skip button swap visibility, and D-pad focus moves between the skip button and the counter
 * container.
 */
package com.zenrorio.feature.player.ads

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.AdsOverlayFragmentBinding
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class FragmentOverlayAds : BaseFragment<AdsOverlayFragmentBinding>(R.layout.ads_overlay_fragment) {

    /**
     * Looked up on the parent fragment so the overlay shares the player page's state. Lazy, so
     * requireParentFragment runs only once the fragment is attached.
     */
    private val viewModel: PlayerVodViewModel by lazy { requireParentFragment().getViewModel<PlayerVodViewModel>() }

    /**
     * The pattern drops hours, so 3725 seconds formats as 02:05.
     */
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())

    /**
     * Filled from the ads parameters and only read in the progress log.
     */
    private var duration: Long = 0L

    override val binding: AdsOverlayFragmentBinding by viewBinding(AdsOverlayFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // first is progress and second is duration, both in seconds. For example, (12, 30) shows
        // 18 seconds left as 00:18.
        viewModel.progressInSecondsObserver.observe(viewLifecycleOwner) { Pair: Pair<Int, Long> ->
            logd("original $duration duration ${Pair.second} progress ${Pair.first}", TAG)
            updateLeftTime(Pair.second - Pair.first)
        }

        viewModel.adsTimerObserver.observe(viewLifecycleOwner) { timeBeforeCanSkip: Long ->
            updateTimeBeforeSkip(timeBeforeCanSkip)
        }

        viewModel.adsNextParamsObserver.observe(viewLifecycleOwner, onAdsDataReceived())
        viewModel.showSkipButtonObserver.observe(viewLifecycleOwner) { isAdsSkipButtonVisible: Boolean ->
            showAdsSkipButton(isAdsSkipButtonVisible)
        }

        binding.skipBtn.setOnClickListener { viewModel.skipAds() }
        viewModel.videoStatusObserver.observe(viewLifecycleOwner, Observer {
            updateIconForVideoState(it)
        })

        binding.counterContainer.setOnClickListener {
            viewModel.onPlayerAction(PlayerAction.PlayPauseAds)
        }
    }

    private fun updateIconForVideoState(videoPlayerStatus: VideoPlayerStatus) {
        // Relies on the enum's declaration order. Statuses outside STARTED..PAUSED leave the icon
        // as it is.
        if (videoPlayerStatus >= VideoPlayerStatus.STARTED && videoPlayerStatus <= VideoPlayerStatus.PAUSED) {
            updatePlayerStateIcon(videoPlayerStatus == VideoPlayerStatus.PAUSED)
        }
    }

    private fun updatePlayerStateIcon(isPaused: Boolean) {
        // A paused player shows the play arrow, and any other status in range shows the pause
        // icon.
        binding.pauseIcon.setImageDrawable(ResourceHelper.getDrawable(isPaused.then(R.drawable.ic_play_arrow_24_px, R.drawable.ic_pause_24dp)))
    }

    private fun updateTimeBeforeSkip(timeLeft: Long) {
        // Zero or negative hides the countdown, but the timer text is still rewritten.
        binding.skipCounter.visibility = (timeLeft <= 0).then(View.GONE, View.VISIBLE)
        binding.skipTimer.text = dateFormat.format(TimeUnit.SECONDS.toMillis(timeLeft))
    }

    private fun showAdsSkipButton(shouldShow: Boolean) {
        // Focusability follows visibility so D-pad navigation cannot land on a hidden button. When
        // the button is hidden, focus returns to the counter container, which toggles play/pause.
        binding.skipBtn.isFocusable = shouldShow
        binding.skipBtn.isFocusableInTouchMode = shouldShow
        if (shouldShow) {
            binding.skipCounter.visibility = View.GONE
            binding.skipBtn.visibility = View.VISIBLE
            binding.skipBtn.requestFocus()
        } else {
            binding.skipBtn.visibility = View.GONE
            binding.counterContainer.requestFocus()
        }
    }

    private fun updateLeftTime(timeLeft: Long) {
        logd("updateLeftTime timeLeft: $timeLeft ${TimeUnit.SECONDS.toMillis(timeLeft)}", TAG)
        binding.adsTimer.text = getString(
            R.string.ads_timeleft_mask,
            dateFormat.format(TimeUnit.SECONDS.toMillis(timeLeft))
        )
    }

    /**
     * Destructures Triple(index, count, duration). The qualified this is needed because the
     * lambda's duration parameter shadows the field.
     */
    private fun onAdsDataReceived() = androidx.lifecycle.Observer<Triple<Int, Int, Long>> { (index, count, duration) ->
        updateIndexAndCount(index, count)
        this@FragmentOverlayAds.duration = duration
    }

    private fun updateIndexAndCount(index: Int, count: Int) {
        // The label is formatted with the default locale.
        binding.adsCount.text = java.lang.String.format("Ролик %d из %d", index, count)
        logd("updateIndexAndCount index: $index count: $count", TAG)
    }

    companion object {
        const val TAG = "FragmentOverlayAds"
    }
}

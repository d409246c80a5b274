package com.zenrorio.ui.presenter.row.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.model.BlackoutTvControlsState
import com.zenrorio.databinding.RowPlayerControlBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.custom.CustomSeekBar.SeekBarConfiguration
import com.zenrorio.feature.player.custom.CustomSeekBar.SeekBarStateListener
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blockedSoScrollListener: BlockedSoScrollListener,
    private val settingsRepository: SettingsRepository

) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {
    private var isActive: Boolean = false
    var viewHolder: ViewHolder? = null
    private var isPlayingStarted: Boolean = false
    private val options = RequestOptions()
        .placeholder(R.drawable.default_banner_320x180)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.default_banner_320x180)

    class ViewHolder(
        val binding: RowPlayerControlBinding,
        val actionListener: PlayerActionsListener,
        val title: TextView = binding.details.title,
        val seekBarContainer: EventedConstatintLayout = binding.seekBarContainer.root,
        val seekBar: CustomSeekBar = binding.seekBarContainer.seekBar,
        private val detailsContainer: ViewGroup = binding.detailsContainer,
        private val details: ViewGroup = binding.details.root,
        val timeType: AppCompatTextView = binding.details.timeType,
        val replayBtn: AppCompatButton = binding.replayBtn,
        val watchBtn: AppCompatButton = binding.watchBtn,
        private val favoriteBtn: AppCompatCheckBox = binding.favoriteBtn,
        val moreInfoBtn: AppCompatButton = binding.moreInfoBtn,
        val ratioBtn: AppCompatButton = binding.ratioBtn,
        val qualityBtn: AppCompatButton = binding.qualityBtn,
        val imageView: AppCompatImageView = binding.imageView,
        val fromTime: TextView = binding.seekBarContainer.fromTime,
        val toTime: TextView = binding.seekBarContainer.toTime,
        val isProDgEnabled: Boolean = false
    ) : RowPresenter.ViewHolder(binding.root) {

        private var isActiveState: Boolean = false
        private var lastFocused: View? = null
        private var unpaidText: String? = null

    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val viewBinding = RowPlayerControlBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(
            viewBinding,
            actionListener,
            isProDgEnabled = settingsRepository.isProDgEnabled
        )
            .also { viewHolder = it }
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as TvPlayerManageRow)
        // Updates go to the holder last stored by createRowViewHolder, not to vh, so every call
        // assumes this presenter serves one row.
        viewHolder?.let {
            setChannelData(it, item.channel)
            setEpgEventData(it, item.epgEvent, item)
        }
    }

    private fun setChannelData(mokedViewHolder: ViewHolder, channel: Channel) {

        mokedViewHolder.binding.name.text = String.format("%s | %s", channel.lcn, channel.name)

    }

    private fun setEpgEventData(mokedViewHolder: ViewHolder, epgEvent: EpgEvent?, data: TvPlayerManageRow) {
        mokedViewHolder.title.text =
            epgEvent?.let {
                TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                    (it.name ?: data.channel.name),
                    ProgramToFormatedStartTimeStringImpl.invoke(it),
                    R.color.spannable_time_colors,
                    R.color.lighten100
                )
            }
                ?: data.channel.name
        // INVISIBLE keeps the layout space for archive content.
        mokedViewHolder.timeType.visibility = if (data.isArchive) View.INVISIBLE else View.VISIBLE
        // For example, a rating of 16 shows "16+"; no rating leaves the text null.
        mokedViewHolder.binding.details.ageRating.text = epgEvent?.ageRating?.let {
            "${epgEvent.ageRating}+"
        }

        // The event poster is preferred, then the channel poster.
        val posterUrl = (
            epgEvent?.posterUrl
                ?: data.channel.posterUrl
            ).orEmpty()

        setImage(posterUrl, mokedViewHolder.imageView)

        val isPlayingNow = epgEvent?.let {
            mokedViewHolder.binding.seekBarContainer.root.visibility = View.VISIBLE
            val currentDateTime = System.currentTimeMillis()
            // Elapsed time is capped at the event duration. For example, start 10:00 and duration
            // 60 min give 30 min at 10:30 and 60 min at 11:15.
            val currentTimeMs = (currentDateTime - it.startTime).let { timeElapsed ->
                if (timeElapsed > it.duration) it.duration else timeElapsed
            }
            // The position is in seconds, while duration, elapsed time and start time are in
            // milliseconds.
            onProgressChanged(data.progressInSeconds, it.duration, currentTimeMs, false, it.startTime)
            return@let true
        } == true
        if (!isPlayingNow) {
            mokedViewHolder.binding.seekBarContainer.root.visibility = View.GONE
        }
        updateButtonStateForBlackout(epgEvent, data.channel)
    }

    private fun updateButtonStateForBlackout(blackout: EpgEvent?, channel: Channel) {
        // With an event, its start type and the event decide the buttons; without one, only the
        // service ID does.
        val finalActions = blackout?.let {
            buttonsStateValidator(it.programTimeStartType, it, channel.serviceID)
        } ?: buttonsStateValidator(channel.serviceID)
        viewHolder?.replayBtn?.isEnabled = finalActions.isReplayEnabled
        viewHolder?.watchBtn?.isEnabled = finalActions.isLiveEnabled
        viewHolder?.ratioBtn?.isEnabled = finalActions.isRatioButtonEnabled
        viewHolder?.qualityBtn?.isEnabled = finalActions.isQualityButtonEnabled
        updateSeekBarBehaviourForBO(finalActions)
        // When replay is off, the remembered focus target moves to watch if live is allowed,
        // otherwise to more info.
        if (!finalActions.isReplayEnabled) {
            viewHolder?.updateLastFocused(finalActions.isLiveEnabled.then(viewHolder?.watchBtn, viewHolder?.moreInfoBtn))
        }
    }

    private fun updateSeekBarBehaviourForBO(actions: BlackoutTvControlsState) {

        // DISABLED is checked first, so a non-seekable state wins even when replay is also off.
        val seekBarConfiguration =
            (!actions.isSeekbarEnabled).then(SeekBarConfiguration.DISABLED)
                ?: (!actions.isReplayEnabled).then(SeekBarConfiguration.SCROLL_DISABLED) ?: SeekBarConfiguration.ENABLED
        updateSeekBarConfiguration(seekBarConfiguration)
    }

    /**
     *   Обновляем состояние Seekbar.
     *   ScrollViewBehaviour:
     *       - не нужно зажимать seekbar ,
     *       - не нужно использовать на нем focus
     */
    fun updateSeekBarConfiguration(configuration: SeekBarConfiguration) {
        logd("updateSeekBarConfiguration $configuration", TAG)
        // Relies on the declaration order of SeekBarConfiguration: values up to SCROLL_DISABLED
        // keep the bar enabled, and only values before it allow scrolling.
        val isSeekbarEnabled = configuration <= SeekBarConfiguration.SCROLL_DISABLED
        val seekbarScrollEnabled = configuration < SeekBarConfiguration.SCROLL_DISABLED
        // seekBar
        viewHolder?.seekBar?.isEnabled = isSeekbarEnabled
        // container
        viewHolder?.seekBarContainer?.isEnabled = isSeekbarEnabled
        // scroll
        viewHolder?.seekBar?.isActivated = seekbarScrollEnabled
        viewHolder?.seekBar?.showThumbTime = seekbarScrollEnabled
        // With scrolling on, the seek bar inside the container can take focus; otherwise the
        // container takes focus before its children.
        viewHolder?.seekBarContainer?.descendantFocusability = seekbarScrollEnabled.then(ViewGroup.FOCUS_AFTER_DESCENDANTS)
            ?: ViewGroup.FOCUS_BEFORE_DESCENDANTS

        // Moves focus off a seek bar that can no longer scroll, so it stays on the container.
        if (!seekbarScrollEnabled && viewHolder?.seekBar?.hasFocus() == true) {
            viewHolder?.seekBarContainer?.requestFocus()
        }
        // The listener is only installed while scrolling is off. Left or right on the blocked
        // container is reported instead of seeking.
        viewHolder?.seekBarContainer?.onFocusSearchListener = (!seekbarScrollEnabled).then(
            object : OnFocusSearchListener {
                override fun focusSearch(direction: Int) {
                    if (direction in listOf(View.FOCUS_LEFT, View.FOCUS_RIGHT)) {
                        blockedSoScrollListener.onBlockedSoScroll()
                    }
                }
            }
        )
    }

    fun showUnpaidButtonWithText(unpaidText: String?) {
        viewHolder?.showUnpaidButtonWithText(unpaidText)
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        // Seek bar listeners are attached each time the row view enters the window.
        viewHolder?.let { initSeekBar(it) }
    }

    private fun setImage(url: String, imageView: AppCompatImageView) {
        // Using the application context binds the load to the app lifecycle rather than to an
        // activity.
        GlideApp.with(App.context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun isActive() = isActive
    fun setActive(value: Boolean) {
        isActive = value
        viewHolder?.activeState = value
    }

    private fun initSeekBar(holder: ViewHolder) {
        holder.seekBar.setOnClickListener {
            // isPlayingStarted follows onPlayingStart and onPauseStart, so a click toggles between
            // pause and resume.
            holder.actionListener.onAction(if (isPlayingStarted) PlayerAction.Pause else PlayerAction.Resume)
        }
        holder.seekBar.setSeekBarStateListener(
            object : SeekBarStateListener {

                override fun onScrollStarted(pos: Long) {
                    // The scroll position is in seconds; Rewind takes milliseconds.
                    holder.actionListener.onAction(PlayerAction.Rewind((pos * 1000)), showNotifications = false)
                }

                override fun onScrollEnded(pos: Long, dur: Long) {
                    val loadPercent = holder.seekBar.bufferPercentsLoaded
                    // Seeking is kept only when the buffered percent exceeds the threshold, and a
                    // null percent counts as 0. Otherwise the scroll is stopped.
                    if ((loadPercent ?: 0) > ALLOW_REWIND_ON_NOT_LOADED_PERSENT_CONTENT) {
                        val passedLast10sec = getPassedTimePercentFromDuration(dur, pos)
                        // At or below this percent of the duration, the rewind-sent string is
                        // removed.
                        if (passedLast10sec <= REMOVE_SENT_REWIND_STRING_PERCENTS) {
                            holder.actionListener.onAction(PlayerAction.RemoveRewindSentString, showNotifications = false)
                        }
                    } else {
                        holder.seekBar.stopScroll()
                    }
                }

                override fun onProgressChanged(pos: Long) {
                }
            }
        )
    }

    override fun onPlayFinished() {
    }

    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder?.seekBar?.onPlay()
    }

    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder?.seekBar?.onPause()
    }

    /**
     * Converts seconds to milliseconds, e.g. 90 becomes 90 000.
     */
    private fun Long.toMillis() = TimeUnit.SECONDS.toMillis(this.toLong())

    override fun onProgressChanged(position: Long, duration: Long, loaded: Long, fromUser: Boolean, startTime: Long) {
        logd("onProgressChanged arguments: [$position, $duration, loaded, fromUser, startTime]", TAG)
        viewHolder?.let {
            it.binding.details.tvToTime.text =
                TimeUtils.formatDateMillisPastLeftUTC(duration, position.toMillis(), false)

            it.seekBar.currentEventStartTime = startTime
            // The seek bar works in seconds. For example, a duration of 5 400 000 ms gives max
            // 5400.
            it.seekBar.max = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
            it.toTime.text = TimeUtils.formatDateMilis(startTime + duration)
            it.fromTime.text = TimeUtils.formatDateMilis(startTime)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(loaded)
            // Secondary progress shows elapsed event time in seconds, in the same units as max.
            it.seekBar.secondaryProgress = seconds.toInt()

            // Progress is posted 100 ms after max is set; the position is already in seconds.
            it.seekBar.postDelayed({
                it.seekBar.progress = position.toInt()
            }, 100)
        }
    }

    fun updateToggleFavoriteButton(isFavorite: Boolean?) {
        viewHolder?.updateFavoriteBtnState(isFavorite)
    }

    companion object {
        const val TAG = "TvPlayerControlRowPresenter"
    }
}

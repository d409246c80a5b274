/*
 * Presents the TV player's control row, which shows channel and programme details, a poster,
 * action buttons and a seek bar. Binding fills the texts and poster, then asks the buttons state
 * validator which buttons and seek bar behaviours are allowed for the current programme and
 * channel. The presenter keeps one ViewHolder reference, set when the holder is created, and every
 * later update (binding, progress, play/pause, active state) goes through that reference. Button
 * clicks, seek bar state changes and horizontal focus searches all become PlayerAction values sent
 * to the PlayerActionsListener. Play and pause callbacks record playback state, which a seek bar
 * click later reads to choose between Pause and Resume.
 */
package com.zenrorio.feature.player.pages.tv.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.tv.listener.BlockedSoScrollListener
import com.zenrorio.feature.player.pages.tv.model.TvPlayerManageRow
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

/**
 * Acts as both the row presenter and the playback and progress listener, so player callbacks
 * update the same holder that the row binds.
 */
class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blockedSoScrollListener: BlockedSoScrollListener
) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {
    /**
     * Glide options shared by every poster load: the default banner is both the placeholder and
     * the error image, and all disk cache data is kept.
     */
    private val options = RequestOptions()
        .placeholder(R.drawable.default_banner_320x180)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.default_banner_320x180)
    /**
     * Set by onPlayingStart and cleared by onPauseStart; the seek bar click reads it to send Pause
     * while playing and Resume otherwise.
     */
    private var isPlayingStarted = false

    /**
     * Holds the most recently created holder; binding, progress and focus updates all target it
     * rather than the holder passed to a callback.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Stores the flag and forwards it to the holder, whose setter moves focus into the details or
     * back to the row view.
     */
    var isActive: Boolean = false
        set(value) {
            field = value
            viewHolder?.isActiveState = value
        }

    companion object {
        const val TAG = "TvPlayerControlRowPresenter"
    }

    /**
     * Inflates the row layout and remembers the new holder so later presenter calls can reach it.
     */
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val binding = RowPlayerControlBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, actionListener).also { viewHolder = it }
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // The item must be a TvPlayerManageRow, otherwise this cast throws ClassCastException.
        val data = item as TvPlayerManageRow
        // Fills the stored holder rather than vh; nothing is bound if no holder has been created
        // yet.
        viewHolder?.let {
            setChannelData(it, data.channel)
            setEpgEventData(it, data.epgEvent, data)
        }
    }

    /**
     * Shows the channel number and name, for example lcn 5 and name News become "5 | News".
     */
    private fun setChannelData(viewHolder: ViewHolder, channel: Channel)
        = with(viewHolder) { binding.name.text = String.format("%s | %s", channel.lcn, channel.name) }

    private fun setEpgEventData(viewHolder: ViewHolder, epgEvent: EpgEvent?, data: TvPlayerManageRow) =
        with(viewHolder) {
            // With an event, the title is the event name (or the channel name when that is null)
            // with its formatted start time styled in two colours; without an event, only the
            // channel name is shown.
            title.text = epgEvent?.let {
                TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                        it.name ?: data.channel.name,
                        ProgramToFormatedStartTimeStringImpl(it),
                        R.color.accentPrimary,
                        R.color.lighten100
                    )
            } ?: data.channel.name

            // INVISIBLE rather than GONE keeps the time type's space in the layout for archive
            // rows.
            timeType.visibility = (when(data.isArchive) {
                true -> View.INVISIBLE
                false -> View.VISIBLE
            })

            with(binding.details) {
                // A rating of 16 becomes "16+"; with no event or no rating the text is set to
                // null.
                ageRating.text = epgEvent?.ageRating?.let {
                    "$it+"
                }

                // Uses the event poster first, then the channel poster, then an empty string.
                setImage(epgEvent?.posterUrl ?: data.channel.posterUrl ?: "", viewHolder.imageView)
            }

            if (epgEvent != null) {
                with(binding.seekBarContainer) {
                    root.visibility = View.VISIBLE
                    // Elapsed time since the event start, clamped to the event duration. Example:
                    // start 10:00, duration 30 min; at 10:20 loaded is 1,200,000 ms, and at 10:40
                    // the 2,400,000 ms elapsed is cut to 1,800,000 ms.
                    val durationNowFromStartEvent = System.currentTimeMillis() - epgEvent.startTime
                    val percentTo = if (durationNowFromStartEvent > epgEvent.duration) {
                        epgEvent.duration
                    } else {
                        durationNowFromStartEvent
                    }
                    // The stored position is in seconds, while duration, loaded and start time are
                    // in milliseconds, matching what onProgressChanged expects.
                    onProgressChanged(
                        position = data.progressInSeconds,
                        duration = epgEvent.duration,
                        loaded = percentTo,
                        fromUser = false,
                        startTime = epgEvent.startTime
                    )
                }
            } else {
                // Without an event there is no time range, so the whole seek bar block is removed
                // from the layout.
                binding.seekBarContainer.root.visibility = View.GONE
            }

            // Runs last so the validator's decisions override the default enabled state of the
            // freshly bound buttons.
            updateButtonStateForBlackout(epgEvent, data.channel)
        }

    /**
     * The validator is called with the event's start type, the event and the service ID when an
     * event exists, and with only the service ID otherwise.
     */
    private fun updateButtonStateForBlackout(blackout: EpgEvent?, channel: Channel) {
        val buttonStateForBlackout = blackout?.let {
            buttonsStateValidator(it.programTimeStartType, it, channel.serviceID)
        } ?: buttonsStateValidator(channel.serviceID)

        // Each button's enabled state comes from a flag of the validator result; a null holder
        // skips all of these assignments.
        with(viewHolder) {
            this?.replayBtn?.isEnabled = buttonStateForBlackout.isReplayEnabled
            this?.watchBtn?.isEnabled = buttonStateForBlackout.isLiveEnabled
            this?.ratioBtn?.isEnabled = buttonStateForBlackout.isQualityButtonEnabled
            this?.qualityBtn?.isEnabled = buttonStateForBlackout.isRatioButtonEnabled
        }

        updateSeekBarBehaviourForBO(buttonStateForBlackout)

        // When replay is disabled, the button the details container restores focus to is replaced
        // by watch or more info, chosen by whether live is enabled, so focus is not sent to a
        // disabled replay button.
        if (!buttonStateForBlackout.isReplayEnabled)
            viewHolder?.updateLastFocused(buttonStateForBlackout.isLiveEnabled.then(viewHolder?.watchBtn, viewHolder?.moreInfoBtn))
    }

    /**
     * Applies the validator's seek bar flags: enabled and activated state, thumb time shown only
     * when replay is allowed, and container focus order chosen by the replay flag.
     */
    private fun updateSeekBarBehaviourForBO(actions: BlackoutTvControlsState) {
        with(viewHolder) {
            this?.seekBar?.isEnabled = actions.isSeekbarEnabled
            this?.seekBarContainer?.isEnabled = actions.isSeekbarEnabled
            this?.seekBar?.isActivated = actions.isSeekbarActivated
            this?.seekBar?.showThumbTime = actions.isReplayEnabled
            this?.seekBarContainer?.descendantFocusability =
                actions.isReplayEnabled.then(ViewGroup.FOCUS_AFTER_DESCENDANTS, ViewGroup.FOCUS_BEFORE_DESCENDANTS)

            // A seek bar that has just become inactive must not keep focus, so focus moves to its
            // container.
            if (!actions.isSeekbarActivated && this?.seekBar?.hasFocus() == true) {
                this.seekBarContainer?.requestFocus()
            }

            // While the seek bar is inactive, horizontal moves are reported as blocked scrolling
            this?.seekBarContainer?.onFocusSearchListener = (
                (!actions.isSeekbarActivated).then(
                    object : OnFocusSearchListener {
                        // Only left and right searches are reported; up and down searches do
                        // nothing here.
                        override fun focusSearch(direction: Int) {
                            val isLimitedDirection = arrayOf(View.FOCUS_LEFT, View.FOCUS_RIGHT).contains(direction)
                            if (isLimitedDirection) {
                                blockedSoScrollListener.onBlockedSoScroll()
                            }
                        }
                    })
            )
        }
    }

    /**
     * Seek bar listeners are attached each time the row view enters the window, always on the
     * stored holder.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        viewHolder?.let { initSeekBar(it) }
    }

    /**
     * Defaults resolve every view from the binding once, so the presenter and listeners reach
     * views through these properties instead of the binding tree.
     */
    data class ViewHolder(
        val binding: RowPlayerControlBinding,
        val actionListener: PlayerActionsListener,
        val title: TextView = binding.details.title,
        val seekBarContainer: EventedConstatintLayout = binding.seekBarContainer.seekBarRoot,
        val seekBar: CustomSeekBar = binding.seekBarContainer.seekBar,
        val detailsContainer: ViewGroup = binding.detailsContainer,
        val details: ViewGroup = binding.details.root,
        val timeType: AppCompatTextView = binding.details.timeType,
        val replayBtn: AppCompatButton = binding.details.replay,
        val watchBtn: AppCompatButton = binding.details.play,
        val moreInfoBtn: AppCompatButton = binding.details.moreInfo,
        val ratioBtn: AppCompatButton = binding.details.ratio,
        val qualityBtn: AppCompatButton = binding.details.quality,
        val imageView: AppCompatImageView = binding.image,
        val fromTime: TextView = binding.seekBarContainer.seekbarTvFromTime,
        val toTime: TextView = binding.seekBarContainer.seekbarTvToTime
    ) : RowPresenter.ViewHolder(binding.root) {

        /**
         * Entering the active state sends focus into the details container, which forwards it to
         * the last focused button; leaving it sends focus back to the row view.
         */
        var isActiveState: Boolean = false
            set(value) {
                field = value
                if (value) {
                    detailsContainer.requestFocus()
                } else {
                    view.requestFocus()
                }
            }

        /**
         * Button that regains focus whenever the details container is focused; it starts as replay
         * and changes on button focus or through updateLastFocused.
         */
        private var lastFocused: View = replayBtn

        init {
            setButtonsFocusChangeListeners()
            // The factory returns a function of a View, which is called here with the row view to
            // get the actual listener.
            binding.root.onVisibilityChangedListener = getOnVisibilityChangedListener()(view)
            binding.root.onFocusSearchListener = getOnFocusSearchListener()
            // While active, focus landing on the row view is pushed down into the details
            // container.
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (isActiveState) {
                        detailsContainer.requestFocus()
                    }
                }
            }

            // Forwards focus from the container to the remembered button so returning to the row
            // restores the previous selection.
            detailsContainer.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) { lastFocused.requestFocus() }}

            initBtnsClicks()
        }

        /**
         * One click listener is shared by all five buttons and maps the clicked view's id to a UI
         * player action.
         */
        private fun initBtnsClicks() {
            View.OnClickListener {
                when (it.id) {
                    R.id.more_info -> {
                        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.MORE))
                    }
                    R.id.play -> {
                        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.WATCH))
                    }
                    R.id.quality -> {
                        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.QUALITY))
                    }
                    R.id.ratio -> {
                        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.RATIO))
                    }
                    R.id.replay -> {
                        actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.REPLAY))
                    }
                    else -> {
                    }
                }
            }.apply {
                watchBtn.setOnClickListener(this)
                replayBtn.setOnClickListener(this)
                ratioBtn.setOnClickListener(this)
                qualityBtn.setOnClickListener(this)
                moreInfoBtn.setOnClickListener(this)
            }
        }

        // Left/right focus moves out of the row change the volume
        private fun getOnFocusSearchListener() =
            object : OnFocusSearchListener {
                // Left and right focus searches become volume down and volume up actions; other
                // directions are ignored.
                override fun focusSearch(direction: Int) = when (direction) {
                    View.FOCUS_LEFT -> actionListener.onAction(PlayerAction.DecreaseVolume)
                    View.FOCUS_RIGHT -> actionListener.onAction(PlayerAction.IncreaseVolume)
                    else -> Unit
                }
            }

        /**
         * Only direct children of the details view that are Buttons get the focus listener that
         * handles labels and lastFocused.
         */
        private fun setButtonsFocusChangeListeners() = this.details.let { container ->
            for (index in 0..container.childCount) {
                container.getChildAt(index).let {
                    if (it is Button) {
                        it.setOnFocusChangeListener { view, hasFoctus ->
                            onButtonFocusChangedListener(view, hasFoctus)
                        }
                    }
                }
            }
        }

        /**
         * A focused button is remembered and becomes the only one with a text label; losing focus
         * clears every label, so unfocused buttons show icons only.
         */
        private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                "onButtonFocusChangedListener last focused : $lastFocused & $view".logd(PlayerControlRowViewContainer::class.java.simpleName)
                lastFocused = view
                clearButtonTexts()

                when (view.id) {
                    replayBtn.id -> {
                        replayBtn.setText(R.string.tv_action_watch_again)
                    }
                    watchBtn.id -> {
                        watchBtn.setText(R.string.tv_action_watch_live)
                    }
                    moreInfoBtn.id -> {
                        moreInfoBtn.setText(R.string.tv_action_more)
                    }
                    ratioBtn.id -> {
                        ratioBtn.setText(R.string.onairtv_ratio_dialog_title)
                    }
                    qualityBtn.id -> {
                        qualityBtn.setText(R.string.onairtv_btn_quality)
                    }
                    else -> {

                    }
                }
            } else {
                clearButtonTexts()
            }

            (view as Button).compoundDrawablePadding = hasFocus.then(15, 0)

        }

        /**
         * Clears all five labels so at most one button shows text at a time.
         */
        private fun clearButtonTexts() {
            replayBtn.text = ""
            watchBtn.text = ""
            moreInfoBtn.text = ""
            ratioBtn.text = ""
            qualityBtn.text = ""
        }

        /**
         * A null argument leaves the remembered button unchanged.
         */
        fun updateLastFocused(button: AppCompatButton?) {
            if (button != null) {
                lastFocused = button
            }
        }

        /**
         * Both VISIBLE and INVISIBLE return focus to the row view; GONE and other values do
         * nothing.
         */
        private fun getOnVisibilityChangedListener() = { _: View ->
            object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(visibility: Int) {
                    when (visibility) {
                        View.VISIBLE -> view.requestFocus()
                        View.INVISIBLE -> view.requestFocus()
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Loads with the application context, so the request is not tied to this row's view lifecycle.
     */
    private fun setImage(url: String, imageView: AppCompatImageView) {
        GlideApp.with(App.context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    /**
     * Wires the seek bar click and state callbacks to player actions; called from
     * onRowViewAttachedToWindow.
     */
    private fun initSeekBar(holder: ViewHolder) = with(holder) {
        seekBar.setOnClickListener {
            // Toggles playback based on the last play or pause callback received by the presenter.
            actionListener.onAction(if (isPlayingStarted) PlayerAction.Pause else PlayerAction.Resume)
        }

        seekBar.seekBarStateListener = (object : CustomSeekBar.SeekBarStateListener {
            override fun stateChanged(seekBarState: SeekState) {
                "stateChanged: [$seekBarState]".logd("PlayerControlRowPresenter")
                when (seekBarState) {
                    SeekState.REWIND -> this@with.actionListener.onAction(PlayerAction.SeekbarRewind())
                    SeekState.IDLE -> {
                        // The idle action carries the stored holder's current seek bar progress,
                        // which is in seconds.
                        viewHolder?.seekBar?.let {
                            this@with.actionListener.onAction(PlayerAction.SeekbarIdle(it.progress))
                        }
                    }
                    SeekState.SCROLLED_TO_END -> this@with.actionListener.onAction(PlayerAction.SeekbarRewind.End)
                    SeekState.SCROLLED_TO_START -> this@with.actionListener.onAction(PlayerAction.SeekbarRewind.Start)
                    SeekState.SCROLLED_TO_LOADED ->
                        this@with.actionListener.onAction(PlayerAction.SeekbarIdleLoaded)
                    SeekState.FINISHED ->
                        this@with.actionListener.onAction(PlayerAction.Finished)
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Records playing state for the seek bar click and tells the seek bar playback started.
     */
    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder?.seekBar?.onPlay()
    }

    /**
     * Records paused state so the next seek bar click sends Resume.
     */
    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder?.seekBar?.onPause()
    }

    override fun onPlayFinished() {}

    /**
     * Converts a count of seconds to milliseconds, used on the position.
     */
    private fun Long.toMillis() = TimeUnit.SECONDS.toMillis(this)

    /**
     * Updates texts and seek bar ranges; position is in seconds while duration, loaded and start
     * time are in milliseconds.
     */
    override fun onProgressChanged(
        position: Long,
        duration: Long,
        loaded: Long,
        fromUser: Boolean,
        startTime: Long
    ) {
        "onProgressChanged arguments: [$position, $duration, loaded, fromUser, startTime]".logd(TAG)

        viewHolder?.let {
            // Formats the time text from the duration and the position converted to milliseconds.
            it.binding.details.tvToTime.text = TimeUtils.formatDateMillisPastLeftUTC(duration, position.toMillis())

            it.seekBar.currentEventStartTime = startTime
            // The seek bar works in seconds, so a 1,800,000 ms duration gives a maximum of 1,800.
            it.seekBar.max = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
            it.toTime.text = TimeUtils.formatDateMilis(startTime + duration)
            it.fromTime.text = TimeUtils.formatDateMilis(startTime)

            // Loaded milliseconds become seconds, so 1,200,000 ms gives a secondary progress of
            // 1,200.
            it.seekBar.secondaryProgress = TimeUnit.MILLISECONDS.toSeconds(loaded).toInt()

            // Progress is applied 100 ms later on the seek bar's message queue, after the maximum
            // and secondary progress have already been set.
            it.seekBar.postDelayed({ it.seekBar.progress = position.toInt() }, 100)
        }
    }

}

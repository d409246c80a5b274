/*
 * Presents the TV player's control row: it inflates the row layout, fills it with channel and
 * current-programme data, and turns button clicks, seek-bar states and horizontal focus escapes
 * into PlayerAction values for a PlayerActionsListener. The presenter keeps the last ViewHolder it
 * created in a field, and its updates (progress, play/pause, favourite, unpaid state, seek-bar
 * configuration, active state) all go to that holder, not to the one the framework passes in. On
 * bind, channel and EPG data are written first, then progress, then the blackout state from
 * TvPlayerButtonsStateValidator, which enables buttons and picks the seek-bar configuration. A
 * later unpaid state is applied on top of the stored blackout state, so a button stays enabled
 * only if both allow it.
 */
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
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer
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
import android.widget.Button
import androidx.core.view.isVisible
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction

/**
 * settingsRepository is read only when a holder is created, to pass isProDgEnabled into it.
 */
class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val buttonsStateValidator: TvPlayerButtonsStateValidator,
    private val blockedSoScrollListener: BlockedSoScrollListener,
    private val settingsRepository: SettingsRepository

) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {
    /**
     * Mirrored into the holder's isActiveState by setActive, which also moves focus.
     */
    private var isActive: Boolean = false
    /**
     * Null until createRowViewHolder runs, so every delegating call before then does nothing; each
     * new holder replaces the previous one.
     */
    var viewHolder: ViewHolder? = null
    /**
     * Set by onPlayingStart and cleared by onPauseStart; a seek-bar click sends Pause when true
     * and Resume when false.
     */
    private var isPlayingStarted: Boolean = false
    /**
     * The same default banner is shown while the image loads and if loading fails.
     */
    private val options = RequestOptions()
        .placeholder(R.drawable.default_banner_320x180)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.default_banner_320x180)

    /**
     * The view fields default to parts of the binding, so callers pass only the binding, the
     * listener and the favourite flag.
     */
    class ViewHolder(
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
        val favoriteBtn: AppCompatCheckBox = binding.details.toggleFavorite,
        val moreInfoBtn: AppCompatButton = binding.details.moreInfo,
        val ratioBtn: AppCompatButton = binding.details.ratio,
        val qualityBtn: AppCompatButton = binding.details.quality,
        val imageView: AppCompatImageView = binding.image,
        val fromTime: TextView = binding.seekBarContainer.seekbarTvFromTime,
        val toTime: TextView = binding.seekBarContainer.seekbarTvToTime,
        val isProDgEnabled: Boolean = true
    ) : RowPresenter.ViewHolder(binding.root) {

        // Button that gets focus back when focus re-enters the details container; starts on
        // replay.
        private var lastFocused: View = replayBtn

        // Turning it on sends focus into the details buttons; turning it off sends focus back to
        // the row's root view.
        var isActiveState = false
            set(isActive) {
                field = isActive

                if (isActive) {
                    detailsContainer.requestFocus()
                } else {
                    view.requestFocus()
                }
            }

        init {
            setButtonsFocusChangeListeners()

            binding.root.onVisibilityChangedListener = onVisibilityChangedListener(view)
            binding.root.onFocusSearchListener = onFocusSearchListener

            // While the row is active, focus landing on the root is forwarded to the details
            // container.
            view.setOnFocusChangeListener { _, hasFocus ->
                hasFocus.then {
                    isActiveState.then {
                        detailsContainer.requestFocus()
                    }
                }
            }

            // Entering the details container restores the last focused button; if that button
            // cannot take focus, the nearest focusable view to its right gets it instead.
            detailsContainer.setOnFocusChangeListener { _, hasFocus ->
                hasFocus.then {
                    if (!lastFocused.requestFocus()) {
                        lastFocused.focusSearch(View.FOCUS_RIGHT).requestFocus()
                    }
                }
            }

            initBtnsClicks()
        }

        private fun initBtnsClicks() {
            // One listener serves every button and maps the clicked view's id to a
            // ButtonPlayerAction; ids not listed are ignored.
            val onClickListener = View.OnClickListener {
                when (it.id) {
                    R.id.buyAction -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.BUY))
                    R.id.play -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.WATCH))
                    R.id.replay -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.REPLAY))
                    R.id.ratio -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.RATIO))
                    R.id.quality -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.QUALITY))
                    R.id.more_info -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.MORE))
                    R.id.toggle_favorite -> actionListener.onAction(PlayerAction.UiPlayerAction(ButtonPlayerAction.FAVORITE))
                }
            }

            with(binding.details) {
                buyAction.setOnClickListener(onClickListener)
            }

            with(binding.details) {
                watchBtn.setOnClickListener(onClickListener)
                replayBtn.setOnClickListener(onClickListener)
                ratioBtn.setOnClickListener(onClickListener)
                qualityBtn.setOnClickListener(onClickListener)
                moreInfoBtn.setOnClickListener(onClickListener)
                favoriteBtn.setOnClickListener(onClickListener)
            }
        }

        // Horizontal focus search out of the row changes the volume.
        private val onFocusSearchListener
            get() = object : OnFocusSearchListener {
                override fun focusSearch(direction: Int) {
                    when (direction) {
                        View.FOCUS_RIGHT -> actionListener.onAction(PlayerAction.IncreaseVolume)
                        View.FOCUS_LEFT -> actionListener.onAction(PlayerAction.DecreaseVolume)
                    }
                }
            }

        private fun setButtonsFocusChangeListeners() {
            // Only direct children of details that are Buttons get the listener; the favourite
            // check box counts, since a CheckBox is a Button subclass.
            for (i in 0..details.childCount) {
                val detailsChild = details.getChildAt(i)
                if (detailsChild is Button) {
                    detailsChild.onFocusChangeListener =
                        View.OnFocusChangeListener(this::onButtonFocusChangedListener)
                }
            }
        }

        // Only the focused button shows a label. On focus gain the button becomes lastFocused,
        // every label is cleared and the focused one gets its text back; on focus loss every label
        // is cleared.
        private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                "onButtonFocusChangedListener last focused : $lastFocused & $view".logd(
                    PlayerControlRowViewContainer::class.java.simpleName
                )
                lastFocused = view
                clearButtonTexts()

                when (view.id) {
                    // The buy label is the text stored by showUnpaidButtonWithText, so it stays
                    // null until an unpaid text has been set.
                    binding.details.buyAction.id -> binding.details.buyAction.text = unpaidText
                    replayBtn.id -> replayBtn.setText(R.string.tv_action_watch_again)
                    watchBtn.id -> watchBtn.setText(R.string.tv_action_watch_live)
                    moreInfoBtn.id -> moreInfoBtn.setText(R.string.tv_action_more)
                    ratioBtn.id -> ratioBtn.setText(R.string.onairtv_ratio_dialog_title)
                    favoriteBtn.id -> toggleFavoriteButtonText()
                    qualityBtn.id -> qualityBtn.setText(R.string.onairtv_btn_quality)
                }
            } else clearButtonTexts()

            (view as Button).compoundDrawablePadding = hasFocus.then(15, 0)
        }

        // Label follows the checked state: a checked (favourite) channel offers removal, an
        // unchecked one offers adding.
        private fun toggleFavoriteButtonText() {
            favoriteBtn.setText(
                favoriteBtn.isChecked.then(R.string.favorite_channel_del, R.string.add_channel_favorites)
            )
        }

        // A null value means the favourite state is unknown, so the box is unchecked and disabled.
        // When the flag is off, the box is hidden. Changes are posted to the button's queue, and
        // the label is refreshed only if the button is focused, because unfocused buttons show no
        // text.
        fun updateFavoriteBtnState(isFavorite: Boolean?) {
            if (isProDgEnabled) {
                isFavorite?.let {
                    favoriteBtn.post {
                        favoriteBtn.isEnabled = true
                        favoriteBtn.isChecked = isFavorite
                        if (favoriteBtn.isFocused) {
                            toggleFavoriteButtonText()
                        }
                    }
                } ?: run {
                    favoriteBtn.post {
                        favoriteBtn.isChecked = false
                        favoriteBtn.isEnabled = false
                    }
                }
            } else {
                favoriteBtn.post { favoriteBtn.isVisible = false }
            }
        }

        // Null or empty means the channel counts as paid; otherwise it becomes the buy button's
        // label.
        private var unpaidText: String? = null

        // Last blackout state applied to the buttons, kept so that re-enabling respects it.
        var blackoutState: BlackoutTvControlsState? = null
        // Each button is enabled only if the channel is not unpaid and the stored blackout state
        // does not disable it; a null blackout state disables nothing. For example, an empty text
        // with isReplayEnabled false leaves replay disabled and play enabled. More info and
        // favourite ignore blackout.
        fun showUnpaidButtonWithText(unpaidText: String?) {
            "setUnpaidStatus: $unpaidText".logd(TAG)
            this.unpaidText = unpaidText

            val isUnpaid = unpaidText.isNullOrEmpty().not()

            binding.details.run {
                with(replay) {
                    isEnabled = !isUnpaid && blackoutState?.isReplayEnabled != false
                }

                with(play) {
                    isEnabled = !isUnpaid && blackoutState?.isLiveEnabled != false
                }

                with(moreInfo) {
                    isEnabled = !isUnpaid
                }

                with(ratio) {
                    isEnabled = !isUnpaid && blackoutState?.isRatioButtonEnabled != false
                }

                with(quality) {
                    isEnabled = !isUnpaid && blackoutState?.isQualityButtonEnabled != false
                }

                with(toggleFavorite) {
                    isEnabled = !isUnpaid
                }

                // The buy button is shown only while unpaid.
                buyAction.isVisible = isUnpaid
            }

            // When unpaid, the buy button becomes lastFocused, so the next entry into the details
            // lands on it. Its label is set at once only while the row is active; otherwise the
            // focus listener sets it when it gains focus.
            isUnpaid.then {
                binding.details.buyAction.apply {
                    isActiveState.then {
                        text = unpaidText
                    }
                    updateLastFocused(this)
                }
            }
        }

        // Used so that every button shows only its icon until it is focused.
        private fun clearButtonTexts() {
            with(binding.details) {
                buyAction.text = ""
                replayBtn.text = ""
                watchBtn.text = ""
                moreInfoBtn.text = ""
                ratioBtn.text = ""
                qualityBtn.text = ""
                favoriteBtn.text = ""
            }
        }

        // A null button leaves the previous lastFocused in place.
        fun updateLastFocused(button: AppCompatButton?) {
            button?.let {
                lastFocused = button
            }
        }

        // Both VISIBLE and INVISIBLE move focus to the row's root view; GONE changes nothing.
        private val onVisibilityChangedListener: (view: View) -> OnVisibilityChangedListener
            get() = {
                object : OnVisibilityChangedListener {
                    override fun onVisibilityChanged(visibility: Int) {
                        when (visibility) {
                            View.VISIBLE -> {
                                view.requestFocus()
                            }

                            View.INVISIBLE -> {
                                view.requestFocus()
                            }
                        }
                    }
                }
            }
    }

    /**
     * Inflates without attaching to the parent, because the framework adds the view itself, and
     * stores the holder so later presenter calls can reach it.
     */
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val viewBinding = RowPlayerControlBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(
            viewBinding,
            actionListener,
            isProDgEnabled = settingsRepository.isProDgEnabled
        )
            .also { viewHolder = it }
    }

    /**
     * The item must be a TvPlayerManageRow or the cast throws. Data is bound into the stored
     * holder rather than vh.
     */
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as TvPlayerManageRow)
        viewHolder?.let {
            setChannelData(it, item.channel)
            setEpgEventData(it, item.epgEvent, item)
        }
    }

    private fun setChannelData(mokedViewHolder: ViewHolder, channel: Channel) {

        // Shows the channel number and name, e.g. lcn 5 and name News give "5 | News".
        mokedViewHolder.binding.name.text = String.format("%s | %s", channel.lcn, channel.name)

    }

    /**
     * With an event, the title is its name (or the channel name if the event has none) with its
     * formatted start time added as a coloured span; without an event it is just the channel name.
     * The age rating becomes e.g. "16+", or null when absent.
     */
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
        // INVISIBLE hides the time type for archive rows but keeps its space in the layout.
        mokedViewHolder.timeType.visibility = if (data.isArchive) View.INVISIBLE else View.VISIBLE
        mokedViewHolder.binding.details.ageRating.text = epgEvent?.ageRating?.let {
            "${epgEvent.ageRating}+"
        }

        // Event poster first, then the channel poster, and an empty string if neither exists.
        val posterUrl = (
            epgEvent?.posterUrl
                ?: data.channel.posterUrl
            ).orEmpty()

        setImage(posterUrl, mokedViewHolder.imageView)

        // Any non-null event counts as playing now: the seek bar is shown and the elapsed time is
        // clamped to the duration. For example, start 10:00, duration 60 min, now 11:30 gives 90
        // min elapsed, clamped to 60 min. Without an event the seek bar is hidden.
        val isPlayingNow = epgEvent?.let {
            mokedViewHolder.binding.seekBarContainer.root.visibility = View.VISIBLE
            val currentDateTime = System.currentTimeMillis()
            val currentTimeMs = (currentDateTime - it.startTime).let { timeElapsed ->
                if (timeElapsed > it.duration) it.duration else timeElapsed
            }
            // The elapsed time goes in as the loaded value, so secondary progress shows how much
            // of the programme has aired, while position comes from the row's progressInSeconds.
            onProgressChanged(data.progressInSeconds, it.duration, currentTimeMs, false, it.startTime)
            return@let true
        } == true
        if (!isPlayingNow) {
            mokedViewHolder.binding.seekBarContainer.root.visibility = View.GONE
        }
        // Applied last so the blackout rules override whatever the buttons looked like before this
        // bind.
        updateButtonStateForBlackout(epgEvent, data.channel)
    }

    /**
     * With an event, the validator uses the programme start type, the event and the channel's
     * service id; without one, it uses the service id alone. The state is stored on the holder for
     * the unpaid logic. If replay is blocked, lastFocused moves to watch when live is allowed,
     * otherwise to more info.
     */
    private fun updateButtonStateForBlackout(blackout: EpgEvent?, channel: Channel) {
        val finalActions = blackout?.let {
            buttonsStateValidator(it.programTimeStartType, it, channel.serviceID)
        } ?: buttonsStateValidator(channel.serviceID)
        viewHolder?.blackoutState = finalActions
        viewHolder?.replayBtn?.isEnabled = finalActions.isReplayEnabled
        viewHolder?.watchBtn?.isEnabled = finalActions.isLiveEnabled
        viewHolder?.ratioBtn?.isEnabled = finalActions.isRatioButtonEnabled
        viewHolder?.qualityBtn?.isEnabled = finalActions.isQualityButtonEnabled
        updateSeekBarBehaviourForBO(finalActions)
        if (!finalActions.isReplayEnabled) {
            viewHolder?.updateLastFocused(finalActions.isLiveEnabled.then(viewHolder?.watchBtn, viewHolder?.moreInfoBtn))
        }
    }

    private fun updateSeekBarBehaviourForBO(actions: BlackoutTvControlsState) {

        // Priority: a disabled seek bar gives DISABLED; otherwise blocked replay gives
        // SCROLL_DISABLED; otherwise ENABLED.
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
        // The comparisons use declaration order: constants before SCROLL_DISABLED are enabled and
        // scrollable, SCROLL_DISABLED is enabled but not scrollable, and later constants are
        // disabled.
        val isSeekbarEnabled = configuration <= SeekBarConfiguration.SCROLL_DISABLED
        val seekbarScrollEnabled = configuration < SeekBarConfiguration.SCROLL_DISABLED
        // seekBar
        viewHolder?.seekBar?.isEnabled = isSeekbarEnabled
        // container
        viewHolder?.seekBarContainer?.isEnabled = isSeekbarEnabled
        // scroll
        viewHolder?.seekBar?.isActivated = seekbarScrollEnabled
        viewHolder?.seekBar?.showThumbTime = seekbarScrollEnabled
        // When scrolling is allowed, the seek bar inside the container can take focus; otherwise
        // the container takes focus itself.
        viewHolder?.seekBarContainer?.descendantFocusability = seekbarScrollEnabled.then(ViewGroup.FOCUS_AFTER_DESCENDANTS)
            ?: ViewGroup.FOCUS_BEFORE_DESCENDANTS

        // If scrolling is switched off while the seek bar holds focus, focus moves to the
        // container so it does not stay on a non-scrollable bar.
        if (!seekbarScrollEnabled && viewHolder?.seekBar?.hasFocus() == true) {
            viewHolder?.seekBarContainer?.requestFocus()
        }
        // When scrolling is blocked, left or right on the container reports a blocked scroll; when
        // scrolling is allowed, then yields null and the listener is removed.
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

    /**
     * Delegates to the stored holder; does nothing before one exists.
     */
    fun showUnpaidButtonWithText(unpaidText: String?) {
        viewHolder?.showUnpaidButtonWithText(unpaidText)
    }

    /**
     * Seek-bar listeners are attached each time the row view is attached, using the stored holder.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        viewHolder?.let { initSeekBar(it) }
    }

    /**
     * Loads with the application context, so the request is not tied to an activity's lifecycle.
     */
    private fun setImage(url: String, imageView: AppCompatImageView) {
        GlideApp.with(App.context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun isActive() = isActive
    /**
     * Stores the flag and forwards it, which moves focus as described on isActiveState.
     */
    fun setActive(value: Boolean) {
        isActive = value
        viewHolder?.isActiveState = value
    }

    private fun initSeekBar(holder: ViewHolder) {
        holder.seekBar.setOnClickListener {
            holder.actionListener.onAction(if (isPlayingStarted) PlayerAction.Pause else PlayerAction.Resume)
        }
        // Seek bar states become player actions through the holder's action listener.
        holder.seekBar.seekBarStateListener = TvPlayerControlRowPresenterSeekBarListener(holder, this)
    }

    override fun onPlayFinished() {
    }

    /**
     * Records playback so the next seek-bar click pauses, and updates the seek bar's own state.
     */
    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder?.seekBar?.onPlay()
    }

    /**
     * Records the pause so the next seek-bar click resumes.
     */
    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder?.seekBar?.onPause()
    }

    /**
     * Converts a position given in seconds to milliseconds.
     */
    private fun Long.toMillis() = TimeUnit.SECONDS.toMillis(this.toLong())

    /**
     * Position is in seconds; duration and loaded are in milliseconds; startTime is in epoch
     * milliseconds. For example, duration 3,600,000 and loaded 1,800,000 give max 3600 and
     * secondary progress 1800. Position 900 sets progress to 900, posted to the seek bar 100 ms
     * later. The from and to labels show the start time and the start time plus the duration.
     */
    override fun onProgressChanged(position: Long, duration: Long, loaded: Long, fromUser: Boolean, startTime: Long) {
        logd("onProgressChanged arguments: [$position, $duration, loaded, fromUser, startTime]", TAG)
        viewHolder?.let {
            it.binding.details.tvToTime.text =
                TimeUtils.formatDateMillisPastLeftUTC(duration, position.toMillis(), false)

            it.seekBar.currentEventStartTime = startTime
            it.seekBar.max = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
            it.toTime.text = TimeUtils.formatDateMilis(startTime + duration)
            it.fromTime.text = TimeUtils.formatDateMilis(startTime)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(loaded)
            it.seekBar.secondaryProgress = seconds.toInt()

            it.seekBar.postDelayed({
                it.seekBar.progress = position.toInt()
            }, 100)
        }
    }

    /**
     * Delegates to the stored holder; a null value disables the favourite button, as in
     * updateFavoriteBtnState.
     */
    fun updateToggleFavoriteButton(isFavorite: Boolean?) {
        viewHolder?.updateFavoriteBtnState(isFavorite)
    }

    companion object {
        /**
         * Log tag used by this presenter and its holder.
         */
        const val TAG = "TvPlayerControlRowPresenter"
    }
}

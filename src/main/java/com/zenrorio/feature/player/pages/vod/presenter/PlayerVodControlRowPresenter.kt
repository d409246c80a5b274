/*
 * Presents a Leanback row of VOD playback controls: a seek bar with elapsed and total time labels,
 * ratio and quality buttons, and a details area with titles. createRowViewHolder stores its single
 * holder in a presenter field, and the play/pause and progress callbacks later write to that
 * stored holder, so the view must be created before any callback arrives. Binding fills in the
 * titles and time labels and applies any stored markers. Attaching wires seek-bar and button
 * events to actionListener. Focus entering the row is passed on to the details container, and from
 * there to the last focused button, or to the quality button if none has had focus.
 */
package com.zenrorio.feature.player.pages.vod.presenter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.custom.PlayerControlRowViewContainer
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.row.PlayerManageRow
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.tools.helpers.mapping.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@Suppress("LeakingThis")
class PlayerVodControlRowPresenter(
    private val actionListener: PlayerActionsListener,
    private val isAdRow: Boolean = false
) :
    RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {

    /**
     * Pixel width from a dimension resource, read once at construction and applied to the image
     * view each time a holder is created.
     */
    private val channelImageViewWidth: Int
    /**
     * Only one holder is kept, so the presenter serves one row view at a time; callbacks that run
     * before createRowViewHolder throw, because the lateinit field is not yet set.
     */
    private lateinit var viewHolder: ViewHolder
    /**
     * Ad markers kept here so that setMarkers can be called before the view exists and a later
     * bind still applies them.
     */
    private var markers: Array<Long>? = null
    /**
     * Set true by onPlayingStart and false by pause or finish; it decides whether a seek-bar click
     * sends Pause or Resume.
     */
    private var isPlayingStarted = false

    companion object {
        private val TAG = PlayerVodControlRowPresenter::class.java.simpleName
    }

    init {
        channelImageViewWidth = App.context.resources.
            getDimensionPixelSize(R.dimen.playback_controls_image_width)
    }

    override fun onPlayingStart() {
        isPlayingStarted = true
        viewHolder.seekBar.onPlay() }

    override fun onPlayFinished() {
        isPlayingStarted = false
        // Once playback finishes the seek bar stops taking clicks, so it no longer sends Pause or
        // Resume.
        viewHolder.seekBar.isClickable = false
    }

    override fun onPauseStart() {
        isPlayingStarted = false
        viewHolder.seekBar.onPause() }

    /**
     * Holds -1 until the first progress update, then the last reported position.
     */
    var lastProgress: Int = -1

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        viewHolder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_vod_player_control_serial, parent, false)
        )
        setupSeekFocuses()

        // The details container is shown or hidden depending on whether this is an ad row.
        viewHolder.detailsContainer.visibility = isAdRow.then(View.GONE, View.VISIBLE)
        viewHolder.imageView.layoutParams.width = channelImageViewWidth

        return viewHolder
    }

    private fun setupSeekFocuses() {

        viewHolder.seekBarContainer.descendantFocusability =
            ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Only ad rows have the seek bar take focus and duplicate drawable state from its parent.
        viewHolder.seekBar.propagateFocusFromParent = isAdRow
        viewHolder.seekBar.isDuplicateParentStateEnabled = isAdRow
    }

    /**
     * A new formatter is built on each access, so no SimpleDateFormat instance, which holds
     * mutable state, is shared between calls.
     */
    private val dateFormat: SimpleDateFormat
        get() {
            val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // UTC makes the formatter show a duration rather than local clock time: 65000 ms shows
            // "00:01:05", while a UTC+3 zone would show "03:01:05".
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat
        }


    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)

        // Throws ClassCastException if the bound item is not a PlayerManageRow.
        val row = item as PlayerManageRow
        viewHolder.seekBar.setActivated(true)

        viewHolder.seekBar.setMax(0)
        val viewHolder = vh as ViewHolder
        viewHolder.title.text = row.name

        // With no second name the title turns white and the second title is hidden; secondTitle is
        // nullable, so ?. skips it when the layout has no such view.
        row.secondName.let {
            if (it != null) viewHolder.secondTitle?.text = it
            else {
                viewHolder.title.setTextColor(Color.WHITE)
                viewHolder.secondTitle?.visibility = View.GONE
            }
        }

        viewHolder.seekBarToTime.text = dateFormat.format(row.duration)
        viewHolder.seekBarFromTime.text = dateFormat.format(0)

        this.viewHolder.toTime.text =
            TimeUtils.formatDateMillisPastLeftUTC(toMillis(Long.MAX_VALUE), toMillis(1))
        // Applies markers that were stored by setMarkers before this bind.
        if (markers != null) {
            viewHolder.seekBar.setMarkers(markers!!)
        }
        // Unblocking focus search also moves focus to the last focused button, or to the quality
        // button.
        blockFocusSearch(false)
    }


    /**
     * Cleared when the row container becomes INVISIBLE; while false, focus on the row root is not
     * passed on to the details container.
     */
    var isActiveState = true

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        App.logger.d(TAG, "onRowViewAttachedToWindow")
        // Uses the stored holder, not vh; the two refer to the same view only while one row view
        // exists.
        initSeekBar(viewHolder.seekBar)

        viewHolder.ratioButton.setOnClickListener {
            actionListener.onAction(
                PlayerAction.UiPlayerAction(
                    ButtonPlayerAction.RATIO
                )
            )
        }
        viewHolder.qualityButton.setOnClickListener {
            actionListener.onAction(
                PlayerAction.UiPlayerAction(
                    ButtonPlayerAction.QUALITY
                )
            )
        }

        super.onRowViewAttachedToWindow(vh)
    }

    private fun initSeekBar(seekBar: CustomSeekBar) {
        // Reapplies the current play flag so the seek bar's look matches what the play/pause
        // callbacks last set.
        if (isPlayingStarted) viewHolder.seekBar.onPlay()
        else viewHolder.seekBar.onPause()

        seekBar.seekBarStateListener = (object : CustomSeekBar.SeekBarStateListener {
            override fun stateChanged(seekBarState: SeekState) {
                // REWIND is forwarded as a rewind; idle and scrolled-to states report the seek
                // bar's current progress as the seek target; any other state is only logged.
                when (seekBarState) {
                    SeekState.REWIND -> actionListener.onAction(PlayerAction.SeekbarRewind())
                    SeekState.IDLE,
                    SeekState.SCROLLED_TO_START,
                    SeekState.SCROLLED_TO_LOADED -> {
                        actionListener.onAction(PlayerAction.SeekbarIdle(viewHolder.seekBar.progress))
                    }
                    else -> {
                        "stateChanged: unhandled $seekBarState".logd(TAG)
                    }
                }
            }
        })

        seekBar.seekBarChangeListener = (object : SeekBarChangedListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is taken as seconds, so a drag to 90 shows "00:01:30" while the user is
                // still moving the bar.
                viewHolder.seekBarFromTime.text = dateFormat.format(toMillis(progress.toLong()))
            }
        })

        seekBar.setOnClickListener {
            // A click toggles playback: Pause while playing, otherwise Resume.
            actionListener.onAction(if (isPlayingStarted) PlayerAction.Pause else PlayerAction.Resume)
        }
    }

    private fun blockFocusSearch(isBlocked: Boolean) {
        (viewHolder.view as PlayerControlRowViewContainer).setFocusSearchBlocked(isBlocked)
        // When focus search is unblocked, focus returns to the last focused button, or to
        // qualityButton if none; when blocked, the row root takes focus.
        viewHolder.isFocusSearchEnabled = !isBlocked
        when (!isBlocked) {
            true -> {
                if (viewHolder.lastFocused == null) viewHolder.qualityButton.requestFocus()
                else viewHolder.lastFocused?.requestFocus()
            }
            else -> viewHolder.view.requestFocus()
        }
    }

    /**
     * Converts seconds to milliseconds, for example 65 becomes 65000, which the date formatter and
     * TimeUtils take as input.
     */
    private fun toMillis(timeInSeconds: Long) =
        TimeUnit.SECONDS.toMillis(timeInSeconds)


    /**
     * Inner class, so its listeners can read the presenter's actionListener and isActiveState.
     */
    inner class ViewHolder(view: View) : RowPresenter.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.image)
        var name: TextView = view.findViewById(R.id.name)
        var title: TextView = view.findViewById(R.id.title)
        var secondTitle: TextView? = view.findViewById(R.id.secondTitle)

        var ageRating: TextView = view.findViewById(R.id.age_rating)
        var toTime: TextView = view.findViewById(R.id.tv_to_time)
        var ratioButton: Button = view.findViewById(R.id.ratio)
        var qualityButton: Button = view.findViewById(R.id.quality)
        var details: ViewGroup =
            view.findViewById(R.id.details)
        var detailsContainer: ViewGroup =
            view.findViewById(R.id.details_container)
        var seekBarContainer: ViewGroup =
            view.findViewById(R.id.seek_bar_container)
        var seekBar: CustomSeekBar = view.findViewById(R.id.seek_bar)
        var seekBarFromTime: TextView = view.findViewById(R.id.seekbar_tv_from_time)
        var seekBarToTime: TextView = view.findViewById(R.id.seekbar_tv_to_time)

        // Updated by the button focus listener and read when the details container or
        // blockFocusSearch restores focus.
        var lastFocused: View? = null
        var isFocusSearchEnabled: Boolean = false

        init {
            setButtonsFocusChangeListeners()

            // When the details container gains focus, it hands focus on to the last focused
            // button, defaulting to and recording qualityButton.
            detailsContainer.onFocusChangeListener =
                View.OnFocusChangeListener { v, captured ->
                    if (captured) {
                        "detailsContainer last focused : $lastFocused ".logd(PlayerControlRowViewContainer::class.java.simpleName)
                        if (lastFocused != null) {
                            lastFocused?.requestFocus()
                        } else {
                            lastFocused = qualityButton
                            lastFocused?.requestFocus()
                        }
                    }
                }

            // Listeners are only attached when the root is a PlayerControlRowViewContainer;
            // blockFocusSearch casts the root to that type without a check.
            if (view is PlayerControlRowViewContainer) {
                view.onVisibilityChangedListener = ::onVisibilityChangedListener.invoke(view)
                view.onFocusSearchListener = onFocusSearchListener
            }

            view.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        if (isActiveState) {
                            detailsContainer.requestFocus()
                        }
                    }
                }
        }


        // Left and right focus searches turn the volume down and up; other directions do nothing.
        private val onFocusSearchListener
            get() = object : OnFocusSearchListener {
                override fun focusSearch(direction: Int) {
                    when(direction) {
                        View.FOCUS_LEFT -> actionListener.onAction(PlayerAction.DecreaseVolume)
                        View.FOCUS_RIGHT -> actionListener.onAction(PlayerAction.IncreaseVolume)
                    }
                }
            }


        private fun onVisibilityChangedListener(view: View)
        = object : OnVisibilityChangedListener {
            // VISIBLE makes the row active and focuses details; INVISIBLE makes it inactive and
            // moves focus to the root; other values are ignored.
            override fun onVisibilityChanged(isVisible: Int) {
                when (isVisible) {
                    View.VISIBLE -> {
                        isActiveState = true
                        details.requestFocus()
                    }
                    View.INVISIBLE -> {
                        isActiveState = false
                        this@ViewHolder.view.requestFocus()
                    }
                }
            }
        }

        private fun setButtonsFocusChangeListeners() {
            // Only Button children of details get the focus listener that tracks lastFocused and
            // toggles labels.
            for (i in 0..details.childCount) {
                val child = details.getChildAt(i)
                if (child is Button) {
                    child.setOnFocusChangeListener(::onButtonFocusChangedListener)
                }
            }
        }

        // Only the focused button shows its label; losing focus clears both labels, and the
        // drawable padding switches between 15 and 0 with focus.
        fun onButtonFocusChangedListener(view: View, captured: Boolean) {
            if (captured) {
                "onButtonFocusChangedListener last focused : $lastFocused & $view".logd(PlayerControlRowViewContainer::class.java.simpleName)
                lastFocused = view
                clearButtonTexts()
                when (view.id) {
                    ratioButton.id -> ratioButton.setText(R.string.onairtv_ratio_dialog_title)
                    qualityButton.id -> qualityButton.setText(R.string.onairtv_btn_quality)
                }
            } else clearButtonTexts()
            (view as Button).compoundDrawablePadding = captured.then(15, 0)
        }

        private fun clearButtonTexts() {
            ratioButton.text = ""
            qualityButton.text = ""
        }
    }

    override fun onProgressChanged(position: Long, duration: Long, loaded: Long, fromUser: Boolean, startTime: Long) {
        // The range is only reset when the duration changes; for 3600 seconds, max and secondary
        // progress become 3600, and each key press moves the bar by 10.
        if (viewHolder.seekBar.max != duration.toInt()) {
            viewHolder.seekBar.max = duration.toInt()
            viewHolder.seekBar.secondaryProgress = duration.toInt()
            viewHolder.seekBar.keyProgressIncrement = 10
        }

        // User-driven updates leave progress alone so the thumb being dragged is not pulled back.
        if (!fromUser) viewHolder.seekBar.progress = position.toInt()

        // For position 65 and duration 3600, the seek labels read "00:01:05" and "01:00:00".
        this.viewHolder.toTime.text =
            TimeUtils.formatDateMillisPastLeftUTC(toMillis(duration), toMillis(position))
        this.viewHolder.seekBarToTime.text = dateFormat.format(toMillis(duration))
        this.viewHolder.seekBarFromTime.text = dateFormat.format(toMillis(position))

        lastProgress = position.toInt()
    }

    fun setMarkers(adMarkers: List<Long>) {
        markers = adMarkers.toTypedArray()
        // Applies the markers at once only if a holder exists; otherwise the next bind applies
        // them.
        if (this::viewHolder.isInitialized && markers != null) {
            viewHolder.seekBar.setMarkers(markers!!)
        }
    }
}

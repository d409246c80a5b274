package com.zenrorio.ui.presenter.row.player

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.RowPlayerControlBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout

/**
 * Play/pause and progress callbacks are delegated directly to the supplied listeners.
 */
class TvPlayerControlRowPresenter(
    private val playPauseListener: OnPlayPauseListener,
    private val progressChangedListener: OnProgressChangedListener,
    private val onCancelTrackingTouchCallback: () -> Unit
) : RowPresenter(), OnPlayPauseListener by playPauseListener,
    OnProgressChangedListener by progressChangedListener {

    /**
     * This must be assigned before it is first read, otherwise access throws. Each ViewHolder
     * receives its own listener through its constructor.
     */
    lateinit var actionListener: PlayerActionsListener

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

        /**
         * This is the focus target used before any button has been focused. The buy button
         * replaces it once it becomes visible.
         */
        private var lastFocused: View = replayBtn

        /**
         * The active state decides where focus goes. Active sends it into the button container,
         * and inactive returns it to the row view.
         */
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

            // While the row is active, focus landing on the row view itself is forwarded into the
            // buttons. Focus therefore can't rest on the row view during the active state.
            view.setOnFocusChangeListener { _, hasFocus ->
                hasFocus.then {
                    isActiveState.then {
                        detailsContainer.requestFocus()
                    }
                }
            }

            // When the container gains focus, it hands focus on to the last focused button. This
            // way, re-entering the row restores the previous choice rather than the first child.
            detailsContainer.setOnFocusChangeListener { _, hasFocus ->
                hasFocus.then {
                    // If the remembered button can't take focus, for instance because it was
                    // disabled while unpaid, focus moves to the next focusable view to its right
                    // instead.
                    if (!lastFocused.requestFocus()) {
                        lastFocused.focusSearch(View.FOCUS_RIGHT).requestFocus()
                    }
                }
            }

            initBtnsClicks()
        }

        /**
         * A single listener dispatches on view id. Clicks from ids not listed here are ignored.
         */
        private fun initBtnsClicks() {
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
            // Only direct children of details that are Buttons get the listener. AppCompatCheckBox
            // is a Button subclass, so the favorite toggle is included.
            for (i in 0..details.childCount) {
                val detailsChild = details.getChildAt(i)
                if (detailsChild is Button) {
                    detailsChild.onFocusChangeListener =
                        View.OnFocusChangeListener(this::onButtonFocusChangedListener)
                }
            }
        }

        /**
         * Only the focused button shows a label. All labels are cleared first, then the focused
         * one is filled in. Losing focus clears every label.
         */
        private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                "onButtonFocusChangedListener last focused : $lastFocused & $view".logd(
                    PlayerControlRowViewContainer::class.java.simpleName
                )
                lastFocused = view
                clearButtonTexts()

                when (view.id) {
                    // The buy button's label is whatever text was last passed to
                    // showUnpaidButtonWithText, so it may be null.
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

        private fun toggleFavoriteButtonText() {
            favoriteBtn.setText(
                favoriteBtn.isChecked.then(R.string.favorite_channel_del, R.string.add_channel_favorites)
            )
        }

        /**
         * A null value unchecks and disables the button instead of hiding it. Changes are posted
         * to the button's own queue, so they run on the UI thread after the call returns.
         */
        fun updateFavoriteBtnState(isFavorite: Boolean?) {
            if (isProDgEnabled) {
                isFavorite?.let {
                    favoriteBtn.post {
                        favoriteBtn.isEnabled = true
                        favoriteBtn.isChecked = isFavorite
                        // The label is refreshed only when the button is focused, since unfocused
                        // buttons carry no text.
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
                // When isProDgEnabled is false, the favorite button is hidden whatever the value
                // passed in.
                favoriteBtn.post { favoriteBtn.isVisible = false }
            }
        }

        private var unpaidText: String? = null
        /**
         * Non-empty text marks the content as unpaid. This disables every other button, shows the
         * buy button and makes it the focus target. Null or empty text re-enables the buttons and
         * hides the buy button.
         */
        fun showUnpaidButtonWithText(unpaidText: String?) {
            "setUnpaidStatus: $unpaidText".logd(TAG)
            this.unpaidText = unpaidText

            val isUnpaid = unpaidText.isNullOrEmpty().not()

            binding.details.run {
                with(replay) {
                    isEnabled = !isUnpaid
                }

                with(play) {
                    isEnabled = !isUnpaid
                }

                with(moreInfo) {
                    isEnabled = !isUnpaid
                }

                with(ratio) {
                    isEnabled = !isUnpaid
                }

                with(quality) {
                    isEnabled = !isUnpaid
                }

                with(toggleFavorite) {
                    isEnabled = !isUnpaid
                }

                buyAction.isVisible = isUnpaid
            }

            isUnpaid.then {
                binding.details.buyAction.apply {
                    // The label is set only while active, because inactive rows show no button
                    // text.
                    isActiveState.then {
                        text = unpaidText
                    }
                    updateLastFocused(this)
                }
            }
        }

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

        fun updateLastFocused(button: AppCompatButton?) {
            button?.let {
                lastFocused = button
            }
        }

        private val onVisibilityChangedListener: (view: View) -> OnVisibilityChangedListener
            get() = {
                object : OnVisibilityChangedListener {
                    /**
                     * Both VISIBLE and INVISIBLE pull focus back to the row view. GONE leaves
                     * focus untouched.
                     */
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
}

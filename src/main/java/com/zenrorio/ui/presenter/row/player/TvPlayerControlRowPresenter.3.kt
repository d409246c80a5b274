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
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.ButtonPlayerAction

/**
 * Leanback row presenter for the TV player control row. Button clicks and left/right volume keys
 * are forwarded to actionListener.
 */
class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener
) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {

    /**
     * Holds the row's views. isProDgEnabled decides whether the favorite button is shown at all.
     */
    data class ViewHolder(
        val binding: RowPlayerControlBinding,
        val actionListener: PlayerActionsListener,
        val title: TextView,
        val seekBarContainer: EventedConstatintLayout,
        val seekBar: CustomSeekBar,
        val detailsContainer: ViewGroup,
        val details: ViewGroup,
        val timeType: AppCompatTextView,
        val replayBtn: AppCompatButton,
        val watchBtn: AppCompatButton,
        val favoriteBtn: AppCompatCheckBox,
        val moreInfoBtn: AppCompatButton,
        val ratioBtn: AppCompatButton,
        val qualityBtn: AppCompatButton,
        val imageView: AppCompatImageView,
        val fromTime: TextView,
        val toTime: TextView,
        val isProDgEnabled: Boolean
    ) : RowPresenter.ViewHolder(binding.root) {

        /**
         * Kept so the focus listener can restore the buy button's label each time it gains focus.
         */
        private var unpaidText: String? = null

        /**
         * Replay is the default target until some button has been focused.
         */
        private var lastFocused: View = replayBtn

        init {
            setButtonsFocusChangeListeners()

            binding.root.setOnVisibilityChangedListener(getOnVisibilityChangedListener().invoke(view))

            // Left/right focus search on the row changes the volume
            binding.root.setOnFocusSearchListener(object : OnFocusSearchListener {
                override fun focusSearch(direction: Int) {
                    when (direction) {
                        View.FOCUS_LEFT -> {
                            actionListener.onAction(PlayerAction.DecreaseVolume)
                        }
                        View.FOCUS_RIGHT -> {
                            actionListener.onAction(PlayerAction.IncreaseVolume)
                        }
                    }
                }
            })

            // When the row itself gains focus in the active state, focus goes on to
            // detailsContainer, which hands it to the last focused button.
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && isActiveState) {
                    detailsContainer.requestFocus()
                }
            }
            detailsContainer.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // lastFocused can be disabled, for example while the buy button is shown, so
                    // focus falls back to the next focusable view to its right.
                    if (!lastFocused.requestFocus())
                        lastFocused.focusSearch(View.FOCUS_RIGHT).requestFocus()
                }
            }

            initBtnsClicks()
        }

        private fun initBtnsClicks() {

            // One shared listener maps each view id to its ButtonPlayerAction.
            val onClickListener = View.OnClickListener { v ->
                when (v.id) {
                    com.zenrorio.R.id.buyAction -> actionListener.onAction(
                        PlayerAction.UiPlayerAction(
                            ButtonPlayerAction.BUY
                        )
                    )
                    com.zenrorio.R.id.more_info ->
                        actionListener.onAction(
                            PlayerAction.UiPlayerAction(
                                ButtonPlayerAction.MORE
                            )
                        )
                    com.zenrorio.R.id.play -> actionListener.onAction(
                        PlayerAction.UiPlayerAction(
                            ButtonPlayerAction.WATCH
                        )
                    )
                    com.zenrorio.R.id.quality ->
                        actionListener.onAction(
                            PlayerAction.UiPlayerAction(
                                ButtonPlayerAction.QUALITY
                            )
                        )
                    com.zenrorio.R.id.ratio -> actionListener.onAction(
                        PlayerAction.UiPlayerAction(
                            ButtonPlayerAction.RATIO
                        )
                    )
                    com.zenrorio.R.id.replay -> actionListener.onAction(
                        PlayerAction.UiPlayerAction(
                            ButtonPlayerAction.REPLAY
                        )
                    )
                    com.zenrorio.R.id.toggle_favorite -> actionListener.onAction(
                        PlayerAction.UiPlayerAction(
                            ButtonPlayerAction.FAVORITE
                        )
                    )
                }
            }
            binding.details.buyAction.setOnClickListener(onClickListener)
            watchBtn.setOnClickListener(onClickListener)
            replayBtn.setOnClickListener(onClickListener)
            ratioBtn.setOnClickListener(onClickListener)
            qualityBtn.setOnClickListener(onClickListener)
            moreInfoBtn.setOnClickListener(onClickListener)
            favoriteBtn.setOnClickListener(onClickListener)
        }

        private fun setButtonsFocusChangeListeners() {
            // Only Button children get the listener. The favorite checkbox counts, since a
            // checkbox is a Button subclass.
            for (i in 0..details.childCount) {
                val child = details.getChildAt(i)
                if (child is Button) {
                    child.setOnFocusChangeListener(::onButtonFocusChangedListener)
                }
            }
        }

        private fun onButtonFocusChangedListener(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                logd(
                    "onButtonFocusChangedListener last focused : $lastFocused & $view",
                    "PlayerControlRowViewContainer"
                )
                // Remembered so that focus comes back to this button the next time
                // detailsContainer is entered.
                lastFocused = view
                // Only the focused button shows a label. The others are cleared so that unfocused
                // buttons show only their icons.
                clearButtonTexts()
                when (view.id) {
                    binding.details.buyAction.id -> {
                        binding.details.buyAction.setText(unpaidText)
                    }
                    replayBtn.id -> {
                        replayBtn.setText(com.zenrorio.R.string.tv_action_watch_again)
                    }
                    watchBtn.id -> {
                        watchBtn.setText(com.zenrorio.R.string.tv_action_watch_live)
                    }
                    moreInfoBtn.id -> {
                        moreInfoBtn.setText(com.zenrorio.R.string.tv_action_more)
                    }
                    ratioBtn.id -> {
                        ratioBtn.setText(com.zenrorio.R.string.onairtv_ratio_dialog_title)
                    }
                    favoriteBtn.id -> {
                        toggleFavoriteButtonText()
                    }
                    qualityBtn.id -> {
                        qualityBtn.setText(com.zenrorio.R.string.onairtv_btn_quality)
                    }
                }
            } else {
                clearButtonTexts()
            }

            (view as Button).compoundDrawablePadding = hasFocus.then(15, 0)
        }

        private fun toggleFavoriteButtonText() {
            favoriteBtn.setText(
                favoriteBtn.isChecked.then(
                    com.zenrorio.R.string.favorite_channel_del,
                    com.zenrorio.R.string.add_channel_favorites
                )
            )
        }


        /**
         * A null isFavorite disables and unchecks the button. The changes are posted to the
         * button's UI queue, so they run after the current frame.
         */
        fun updateFavoriteBtnState(isFavorite: Boolean?) {
            if (isProDgEnabled) {
                isFavorite?.let { isFav ->
                    favoriteBtn.post {
                        favoriteBtn.isEnabled = true
                        favoriteBtn.isChecked = isFav

                        // The label is refreshed only when focused, because unfocused buttons
                        // carry no text.
                        if (favoriteBtn.isFocused) {
                            toggleFavoriteButtonText()
                        }

                    }
                } ?: favoriteBtn.post {
                    favoriteBtn.isChecked = false
                    favoriteBtn.isEnabled = false
                }


            } else {
                // With isProDgEnabled off, the favorite button is removed from the layout.
                favoriteBtn.post {
                    favoriteBtn.visibility = View.GONE
                }
            }
        }

        fun showUnpaidButtonWithText(unpaidText: String?) {

            logd("setUnpaidStatus: $unpaidText", "TvPlayerControlRowPresenter")

            this.unpaidText = unpaidText
            // Both null and "" count as paid. In that case the buy button is hidden and the other
            // buttons are re-enabled.
            val showUnpaid = unpaidText.isNullOrEmpty().not()

            binding.details.replay.isEnabled = !showUnpaid
            binding.details.play.isEnabled = !showUnpaid
            binding.details.moreInfo.isEnabled = !showUnpaid
            binding.details.ratio.isEnabled = !showUnpaid
            binding.details.quality.isEnabled = !showUnpaid
            binding.details.toggleFavorite.isEnabled = !showUnpaid

            binding.details.buyAction.isVisible = showUnpaid
            if (showUnpaid) {
                val unpaidButton = binding.details.buyAction

                // The label is set right away only when active, because the focus listener sets it
                // on focus otherwise.
                if (isActiveState) unpaidButton.setText(unpaidText)

                // The buy button becomes the focus target for the next entry into the row, because
                // the other buttons are now disabled.
                updateLastFocused(unpaidButton)
            }
        }

        /**
         * True moves focus into the buttons. False returns it to the row view, where left and
         * right change the volume.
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

        private fun clearButtonTexts() {
            binding.details.buyAction.setText("")
            replayBtn.setText("")
            watchBtn.setText("")
            moreInfoBtn.setText("")
            ratioBtn.setText("")
            qualityBtn.setText("")
            favoriteBtn.setText("")
        }

        fun updateLastFocused(button: AppCompatButton?) {
            button?.let {
                lastFocused = button
            }
        }

        private fun getOnVisibilityChangedListener(): (View) -> OnVisibilityChangedListener = {
            VisibilityChangedListener(this)
        }
    }

}

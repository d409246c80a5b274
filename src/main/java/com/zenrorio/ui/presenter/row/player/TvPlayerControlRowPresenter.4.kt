package com.zenrorio.ui.presenter.row.player

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.RowPlayerControlBinding
import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.listeners.OnPlayPauseListener
import com.zenrorio.feature.player.listeners.OnProgressChangedListener
import com.zenrorio.feature.player.pages.vod.custom.EventedConstatintLayout

/**
 * Leanback control-row presenter that also receives play/pause and progress callbacks itself. Rows
 * created by one instance share the single actionListener passed in here, which matches the type
 * each ViewHolder holds.
 */
class TvPlayerControlRowPresenter(
    private val actionListener: PlayerActionsListener
) : RowPresenter(), OnPlayPauseListener, OnProgressChangedListener {

    // Row view holder that keeps the row's bound views and the playback-row state.
    data class ViewHolder(
        val binding: RowPlayerControlBinding,
        val actionListener: PlayerActionsListener,
        val title: TextView,
        val seekBarContainer: EventedConstatintLayout,
        val seekBar: CustomSeekBar,
        val detailsContainer: ViewGroup,
        val details : ViewGroup,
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
        val isProDgEnabled: Boolean,
    ) : RowPresenter.ViewHolder(binding.root)

    companion object
}

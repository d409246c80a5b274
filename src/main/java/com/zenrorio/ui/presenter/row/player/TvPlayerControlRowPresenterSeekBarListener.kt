/*
 * Translates seek bar state changes into player actions sent to the holder's action listener.
 * Rewind, scroll to start, end or loaded position, and finish each map to one fixed action. IDLE
 * reports the progress of the presenter's current view holder rather than the holder passed in.
 * States not listed are ignored.
 */
package com.zenrorio.ui.presenter.row.player

import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.SeekState

class TvPlayerControlRowPresenterSeekBarListener(
    private val holder: TvPlayerControlRowPresenter.ViewHolder,
    private val presenter: TvPlayerControlRowPresenter,
) : CustomSeekBar.SeekBarStateListener {

    override fun stateChanged(seekBarState: SeekState) {
        logd("stateChanged: [$seekBarState]", "PlayerControlRowPresenter")
        when (seekBarState) {
            SeekState.REWIND -> holder.actionListener.onAction(PlayerAction.SeekbarRewind())
            SeekState.IDLE -> {
                presenter.viewHolder?.let {
                    // Progress is read at the moment the bar goes idle, so it carries the final
                    // seek position; nothing is sent while the presenter has no view holder.
                    holder.actionListener.onAction(PlayerAction.SeekbarIdle(it.seekBar.progress))
                }
            }
            SeekState.SCROLLED_TO_START -> holder.actionListener.onAction(PlayerAction.SeekbarRewind.Start)
            SeekState.SCROLLED_TO_END -> holder.actionListener.onAction(PlayerAction.SeekbarRewind.End)
            SeekState.SCROLLED_TO_LOADED -> holder.actionListener.onAction(PlayerAction.SeekbarIdleLoaded)
            SeekState.FINISHED -> holder.actionListener.onAction(PlayerAction.Finished)
            else -> {}
        }
    }
}

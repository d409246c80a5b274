/*
 * Lists the commands the player reacts to: playback, seek bar, channel switching, volume and ad
 * controls. Commands without data are singleton objects. Commands with data are classes that carry
 * a seek position or a button action.
 */
package com.zenrorio.feature.player.model

import com.zenrorio.tools.helpers.constant.ButtonPlayerAction

sealed class PlayerAction {
    object Resume: PlayerAction()
    object Pause: PlayerAction()
    data class SeekbarIdle(
        val progressInSeconds: Long
    ): PlayerAction() {
        // Seek bars report their progress as an Int number of seconds.
        constructor(progressInSeconds: Int) : this(progressInSeconds.toLong())
    }
    object SeekbarIdleLoaded: PlayerAction()
    /**
     * This is open rather than sealed, so SeekbarRewind can be created directly or extended beyond
     * Start and End.
     */
    open class SeekbarRewind : PlayerAction() {
        object Start: SeekbarRewind()
        object End: SeekbarRewind()
    }

    /**
     * This is a plain class, so two instances are equal only when they are the same object.
     */
    class UiPlayerAction(val buttonAction: ButtonPlayerAction): PlayerAction()

    sealed class TvPlayerAction : PlayerAction() {
        object NextChannelAction : TvPlayerAction()
        object PrevChannelAction : TvPlayerAction()
    }

    object Finished: PlayerAction()

    object IncreaseVolume: PlayerAction()

    object DecreaseVolume: PlayerAction()

    object SkipAds: PlayerAction()

    object PlayPauseAds: PlayerAction()
}

/*
 * Models what the player is showing and derives the SourceState that gets reported for it.
 */
package com.zenrorio.proto

sealed interface PlayingState {
    val sourceState: SourceState

    class Live : PlayingState {
        override val sourceState: SourceState = SourceState.LIVE
    }

    class Archive(val endTime: Long) : PlayingState {
        override val sourceState: SourceState
            get() = if (endTime > System.currentTimeMillis()) {
                SourceState.START_OVER
            } else {
                SourceState.CATCH_UP
            }
    }

    class Vod : PlayingState {
        override val sourceState: SourceState = SourceState.VOD
    }

    class Nothing : PlayingState {
        override val sourceState: SourceState = SourceState.APPLICATION
    }
}

/*
 * Eight seek bar states covering rewinding, idle, pause, play, scroll ends and finish.
 */
package com.zenrorio.tools.helpers.constant

enum class SeekBarState {
    REWIND_FORWARD,
    REWIND_BACKWARD,
    IDLE,
    PAUSE,
    Play,
    SCROLLED_TO_END,
    SCROLLED_TO_START,
    FINISHED
}

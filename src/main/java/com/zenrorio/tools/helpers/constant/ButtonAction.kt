package com.zenrorio.tools.helpers.constant

/**
 * The action an ActionTvButton offers for a TV program: watch live, watch again, set or remove a
 * reminder.
 */
enum class ButtonAction {
    PLAY,
    REPLAY,
    NOTIFICATION,
    REMOVE_NOTIFICATION
}

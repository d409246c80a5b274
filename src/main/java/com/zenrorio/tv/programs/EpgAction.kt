package com.zenrorio.tv.programs

import com.zenrorio.vod.actions.model.actionsv2.Action

/**
 * The buttons of a TV programme's card: watch it live, watch it again from the archive, set a
 * reminder for a future programme, or none.
 */
enum class EpgAction : Action {
    WATCH,
    REPLAY,
    REMEMBER,
    NONE
}

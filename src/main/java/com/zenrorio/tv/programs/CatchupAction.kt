package com.zenrorio.tv.programs

import com.zenrorio.vod.actions.model.actionsv2.Action

/**
 * The buttons of a catch-up programme's card: watch the recording, watch its trailer, or none.
 */
enum class CatchupAction : Action {
    WATCH,
    TRAILER,
    NONE
}

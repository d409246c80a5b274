package com.zenrorio.vod.actions.model.actionsv2

/**
 * Actions that the app adds to the buttons of a content card itself; the server never sends them
 * (those are TvodAction).
 */
enum class InAppTvodAction : Action {
    START_WATCH,
    CONTINUE_WATCH,
    CONTINUE_AVOD,
    CONTINUE_BUY,
    TRAILER,
    FAVORITE
}

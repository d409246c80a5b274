package com.zenrorio.vod.actions.model.actionsv2

/**
 * Resume state of the actions response; the same interface as com.zenrorio.vod.actions.ContinueWatchActions.
 */
typealias ContinueWatchActions = com.zenrorio.vod.actions.ContinueWatchActions

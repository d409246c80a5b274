package com.zenrorio.vod.actions.model.actionsv2

/**
 * The action marker of this package is the one declared in com.zenrorio.vod.actions: TvodAction
 * and InAppTvodAction of both packages share it, so a map keyed by Action holds either kind.
 */
typealias Action = com.zenrorio.vod.actions.Action

package com.zenrorio.blackout.tv.model

/**
 * Whether the player may switch to replay (catch-up / start-over) and to live.
 */
interface CommonManageAction {
    val isReplayEnabled: Boolean
    val isLiveEnabled: Boolean
}

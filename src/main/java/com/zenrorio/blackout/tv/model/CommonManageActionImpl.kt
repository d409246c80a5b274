/*
 * Action settings where replay and live are both enabled unless a caller turns them off.
 */
package com.zenrorio.blackout.tv.model

data class CommonManageActionImpl(
    override val isReplayEnabled: Boolean = true,
    override val isLiveEnabled: Boolean = true
) : CommonManageAction

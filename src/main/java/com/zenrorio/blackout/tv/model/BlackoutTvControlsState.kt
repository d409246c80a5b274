package com.zenrorio.blackout.tv.model

import com.zenrorio.blackout.model.BoMessages

/**
 * The state of the TV player controls under a blackout, with the message to show, if any.
 */
interface BlackoutTvControlsState : CommonManageAction, AdditionalManageAction {
    val playerManageAction: CommonManageAction
    val additionalManageAction: AdditionalManageAction
    val message: BoMessages?
    val blackoutStartTimeString: String?
}

package com.zenrorio.feature.moreinfo

import com.zenrorio.vod.actions.model.actionsv2.Action

/**
 * Clicks on a film details row: the back button, the description block and the action buttons
 * (actions of the actions v2 API).
 */
interface OnDetailsClickListener {
    fun onBackClicked()

    fun onDescriptionClicked()

    fun onActionButtonClicked(action: Action)
}

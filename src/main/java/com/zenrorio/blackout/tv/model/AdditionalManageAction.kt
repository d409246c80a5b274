package com.zenrorio.blackout.tv.model

/**
 * Flags for the player's secondary controls: quality and ratio buttons and the seek bar.
 */
interface AdditionalManageAction {
    val isQualityButtonEnabled: Boolean
    val isRatioButtonEnabled: Boolean
    val isSeekbarEnabled: Boolean
    val isSeekbarActivated: Boolean
}

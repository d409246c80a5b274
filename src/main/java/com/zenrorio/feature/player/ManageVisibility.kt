package com.zenrorio.feature.player

/**
 * The three states of a player's control panel: fully shown, partially shown and hidden.
 * hideManage returns whether the panel was hidden.
 */
interface ManageVisibility {
    fun showManage()
    fun showPartial()
    fun hideManage(): Boolean
}

/*
 * MvpView contract with one command, which takes a BasePlayerRow for the view to add.
 */
package com.zenrorio.feature.player.pages.vod

import com.arellomobile.mvp.MvpView
import com.zenrorio.feature.player.model.row.BasePlayerRow

interface PlayerVodView : MvpView {
    fun addManageRow(playerManageRow: BasePlayerRow)
}

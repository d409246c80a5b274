/*
 * Player row with a name, an optional second name and a duration; its header goes both to Row and
 * to its own getHeader override.
 */
package com.zenrorio.feature.player.model.row

import androidx.leanback.widget.HeaderItem

open class PlayerManageRow(
    val name: String,
    val secondName: String? = null,
    val duration: Long,
    private val header: HeaderItem? = null,
) : BasePlayerRow(header) {

    override fun getHeader(): HeaderItem? = header

}

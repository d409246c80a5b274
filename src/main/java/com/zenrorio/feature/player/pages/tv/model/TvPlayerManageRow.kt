/*
 * A leanback Row that carries a channel, an optional EPG event, an archive flag and a playback
 * progress in seconds, along with a position from PositionRow. The secondary constructor fills
 * every field in one call.
 */
package com.zenrorio.feature.player.pages.tv.model

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

class TvPlayerManageRow(headerItem: HeaderItem) : Row(headerItem), PositionRow {

    companion object {
        const val MANAGE_ROW_POSITION = 0
        const val PROGRAM_ROW_POSITION = 1
    }

    /**
     * Set only by the secondary constructor or a later assignment; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: Channel

    override var position: Int = 0

    var epgEvent: EpgEvent? = null
    var isArchive: Boolean = false
    var progressInSeconds: Long = 0L

    constructor(
        headerItem: HeaderItem,
        channel: Channel,
        epgEvent: EpgEvent?,
        position: Int,
        isArchive: Boolean = false,
        progressInSeconds: Long = 0L
    ) : this(headerItem) {
        this.channel = channel
        this.position = position
        this.epgEvent = epgEvent
        this.isArchive = isArchive
        this.progressInSeconds = progressInSeconds
    }

}

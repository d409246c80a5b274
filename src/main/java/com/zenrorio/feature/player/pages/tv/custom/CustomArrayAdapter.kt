package com.zenrorio.feature.player.pages.tv.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.zenrorio.tv.model.EpgEvent

/**
 * The player's programme row adapter. Besides the programmes it tells which one is on air now,
 * so the row can scroll to it when it is shown.
 */
class CustomArrayAdapter(presenter: Presenter) : ArrayObjectAdapter(presenter) {

    /**
     * Position of the programme on air at this moment, or -1 when none of the items is.
     */
    val currentProgramItem: Int
        get() {
            val now = System.currentTimeMillis()
            for (position in 0 until size()) {
                val event = get(position) as? EpgEvent ?: continue
                if (now >= event.startTime && now < event.endTime) return position
            }
            return -1
        }
}

package com.zenrorio.feature.tvguide.ui

import com.zenrorio.tv.model.EpgEvent

/**
 * Set on a TvFragment by its host to open a program's content card itself instead of the
 * fragment starting ActivityMoreInfo.
 */
interface OnContentCardListener {
    fun onContentCardOpen(epgEvent: EpgEvent)
}

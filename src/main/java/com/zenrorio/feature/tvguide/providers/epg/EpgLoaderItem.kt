package com.zenrorio.feature.tvguide.providers.epg

import com.zenrorio.tv.model.EpgEvent

/**
 * A channel's programs as one EPG load returns them: from today's midnight on, and the catch-up
 * days before it. Either list is null when its request failed.
 */
data class EpgLoaderItem(
    val futurePrograms: List<EpgEvent>?,
    val pastPrograms: List<EpgEvent>?
)

package com.zenrorio.android.bigtv.data

import com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem

/**
 * Result of one heartbeat: the channel's TNS item when a counter was sent, null when the channel
 * has no TNS configuration.
 */
data class TnsCounterResultWrapper(
    val data: BigTvDataItem? = null
)

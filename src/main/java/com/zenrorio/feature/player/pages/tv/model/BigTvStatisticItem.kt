/*
 * Holds one record: a time in seconds, a Channel and a BigTvEventType.
 */
package com.zenrorio.feature.player.pages.tv.model

import com.zenrorio.android.bigtv.BigTvEventType
import com.zenrorio.tv.model.Channel

data class BigTvStatisticItem(
    val timeStampInSeconds: Long,
    val channelId: Channel,
    val eventType: BigTvEventType
)

/*
 * Holds one channel's content statuses as an immutable data class; equals, hashCode and copy use
 * the raw depth, while catchUpDepth converts it to days.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.walle.ContentStatus
import java.util.concurrent.TimeUnit

/**
 * TimeUnit.convert truncates toward zero, so a depth of 172799 seconds reads as 1 day and anything
 * under 86400 as 0.
 */
data class ChannelContentDescriptionImpl(
    override val contentId: String,
    override val live: ContentStatus,
    override val catchUp: ContentStatus,
    override val startOver: ContentStatus,
    private val _catchUpDepth: Int
) : ChannelContentDescription {

    // Depth is stored in seconds and exposed in whole days
    override val catchUpDepth: Int
        get() = TimeUnit.DAYS.convert(_catchUpDepth.toLong(), TimeUnit.SECONDS).toInt()
}

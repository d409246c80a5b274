/*
 * Describes a channel's live, catch-up and start-over statuses; each feature counts as enabled
 * unless its status is CS_FORBIDDEN, recommendations need live and start-over, and payment depends
 * only on live.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.walle.ContentStatus

interface ChannelContentDescription {
    val contentId: String
    val live: ContentStatus
    val catchUp: ContentStatus
    val startOver: ContentStatus
    val catchUpDepth: Int

    fun isAvailableForRecommendations() = isLiveEnabled() && isStartOverEnabled()
    fun isLiveEnabled() = live != ContentStatus.CS_FORBIDDEN
    fun isStartOverEnabled() = startOver != ContentStatus.CS_FORBIDDEN
    fun isCatchupEnabled() = catchUp != ContentStatus.CS_FORBIDDEN
    fun isPayed() = live != ContentStatus.CS_UNPAID
}

/*
 * Declares the suspending TV guide operations: categories with their channels, a channel's
 * programs over several days, and current-and-next events overall or per channel.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.model.EpgEvent

interface TvApiInteractor {

    /**
     * A null result stands for a failed load rather than an empty list.
     */
    suspend fun loadCategoriesIncludeChannels(): List<Category>?

    suspend fun getProgramsForChannelId(channelId: String,
                                        fromTimeInMillis: Long,
                                        daysCount: Int): List<EpgEvent>

    suspend fun susLoadCurrentFollowing(): List<EpgEvent>

    suspend fun susloadCurrentFollowingForChannel(channelId: String): List<EpgEvent>
}

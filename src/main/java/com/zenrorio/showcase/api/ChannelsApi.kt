package com.zenrorio.showcase.api

import com.zenrorio.tv.model.Channel

/**
 * Channel lookups the show case needs to build and validate channel and program rows.
 */
interface ChannelsApi {
    /**
     * Null when the id is null or no allowed channel has it.
     */
    fun getChannelByMdsId(mdsId: String?): Channel?

    fun isCategoryRestricted(categories: List<String>): Boolean

    fun isChannelCatchupEnabled(contentId: String): Boolean

    fun isChannelAvailable(contentId: String): Boolean

    suspend fun getPopularChannels(): List<Channel>
}

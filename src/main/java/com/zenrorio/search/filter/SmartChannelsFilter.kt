package com.zenrorio.search.filter

import com.zenrorio.tv.model.Channel

/**
 * Picks the channels whose names match a search query, ignoring case, some symbols and the
 * difference between look-alike characters.
 */
interface SmartChannelsFilter {
    operator fun invoke(channels: List<Channel>, searchQuery: String): List<Channel>
}

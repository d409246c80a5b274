/*
 * Maps each channel straight to a SearchChannel card that wraps it, with no lookup or filtering.
 */
package com.zenrorio.search.mapping

import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tv.model.Channel

class ChannelToSearchCardObjectImpl : ChannelToSearchCardObject {
    override fun map(value: Channel): SearchCardObject =
        SearchCardObject.SearchChannel(value)
}

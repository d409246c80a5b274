/*
 * Copies a ChannelItem's fields into a ChannelImpl to produce the Channel model.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.feature.tvguide.ui.adapters.ChannelImpl
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel

class ChannelItemToChannelMapperImpl() : ChannelItemToChannelMapper {
    /**
     * The arguments are positional, so their order must match ChannelImpl's constructor
     * parameters. Swapping two fields of the same type would still compile.
     */
    override fun map(value: ChannelItem): Channel {
        return ChannelImpl(
            value.id,
            value.serviceID,
            value.name,
            value.posterUrl,
            value.lcn,
            value.contentId,
            value.isNew,
            value.streamUrl,
            value.catchupUrl,
            value.categories,
            value.addedToFavoriteAt
        )
    }
}

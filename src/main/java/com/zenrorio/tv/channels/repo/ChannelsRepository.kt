package com.zenrorio.tv.channels.repo

import com.zenrorio.tv.model.Channel

/**
 * Read access to the channels the user is allowed to see.
 */
interface ChannelsRepository {
    fun getAllChannels(): List<Channel>

    /**
     * Null when the id is null or no allowed channel has it.
     */
    fun getChannelByMdsId(mdsId: String?): Channel?
}

package com.zenrorio.feature.tvguide.error

import com.zenrorio.tv.model.Channel

/**
 * Tells why a channel cannot be played (no MDS, not authorized, content status), or null when it
 * can.
 */
interface IExceptionHelper {
    fun checkChannelForException(channel: Channel): ChannelException?
}

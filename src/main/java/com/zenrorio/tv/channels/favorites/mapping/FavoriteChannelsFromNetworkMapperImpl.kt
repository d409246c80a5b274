/*
 * Turns a received array of channel DTOs into domain channels by handing each entry to the
 * favorite-channel mapper.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.model.Channel

internal class FavoriteChannelsFromNetworkMapperImpl(
    private val dtoFavoriteChannelToChannelMapper: DtoFavoriteChannelToChannelMapper
) : FavoriteChannelsFromNetworkMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOChannel>): List<Channel> = value.toChannels()

    /**
     * mapNotNull drops null entries in data, so the result can be shorter than the array: three
     * entries with one null give two channels.
     */
    private fun Item.ReceiveArrayItem<DTOChannel>.toChannels(): List<Channel> = data.mapNotNull { channel ->
        channel?.let { dtoFavoriteChannelToChannelMapper.map(
            DtoFavoriteChannelToChannelMapper.Param(channel, null)
        )
        }
    }
}

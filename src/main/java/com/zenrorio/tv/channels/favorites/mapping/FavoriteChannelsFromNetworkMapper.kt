/*
 * Declares the contract for turning a received array of channel DTOs into a list of domain
 * channels.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.model.Channel

internal interface FavoriteChannelsFromNetworkMapper :
    Mapper<Item.ReceiveArrayItem<DTOChannel>, List<Channel>>

/*
 * Declares the favourite-channel mapper contract: a DTOChannel and optional category ids wrapped
 * in Param become a ChannelItem.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

interface DtoFavoriteChannelToChannelMapper : Mapper<DtoFavoriteChannelToChannelMapper.Param, ChannelItem>{
    data class Param(
            val channel: DTOChannel,
            val categoryId : List<String>?
    )
}

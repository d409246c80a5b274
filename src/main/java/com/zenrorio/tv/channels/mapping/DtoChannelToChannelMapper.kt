/*
 * Declares the mapper contract from a DTOChannel plus optional category ids, bundled in Param, to
 * a ChannelItem.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel

interface DtoChannelToChannelMapper : Mapper<DtoChannelToChannelMapper.Param, ChannelItem>{
    data class Param(
            val channel: DTOChannel,
            val categoryId : List<String>?
    )
}

/*
 * Turns a channel DTO into a ChannelItemImpl by copying its attributes and filling gaps with
 * defaults. Missing URLs and list ids become empty strings, missing flags become false, and
 * missing categories become an empty list. The private helper builds the SNT triple only when the
 * DTO has one.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.SNT

class DtoChannelToChannelMapperImpl : DtoChannelToChannelMapper {
    override fun map(value: DtoChannelToChannelMapper.Param): ChannelItem {
        return value.channel
            .let {
                ChannelItemImpl(
                    id = it.id,
                    name = it.attributes.name,
                    number = it.attributes.position ?: it.attributes.lcn,
                    lcn = it.attributes.lcn,
                    description = it.attributes.description,
                    isRadio = it.attributes.isRadio,
                    snt = dvbIdToSnt(it),
                    serviceID = it.id,
                    contentId = it.attributes.snt?.toString() ?: it.id,
                    streamUrl = it.attributes.streamUrl ?: "",
                    catchupUrl = it.attributes.catchupUrl ?: "",
                    posterUrl = it.attributes.bannerUrl,
                    isNew = it.attributes.isNew ?: false,
                    listId = it.attributes.contentId ?: "",
                    isChannelVisible = it.attributes.visible ?: false,
                    categories = value.categoryId ?: listOf()
                )
            }
    }

    /**
     * Builds the SNT from service, original network and transport ids, and returns null when the
     * DTO has no snt.
     */
    private fun dvbIdToSnt(channel: DTOChannel): SNT? {
        return channel.attributes.snt?.let { SNT(it.serviceId, it.originalNetworkId, it.transportId) }
    }
}

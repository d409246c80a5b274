package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.SNT

class DtoChannelToChannelMapperImpl : DtoChannelToChannelMapper{
    override fun map(value: DtoChannelToChannelMapper.Param): ChannelItem {
        val dtoChannel = value.channel
        // id prefers the related channel's id; this record's own id always goes to systemId.
        // number prefers position over lcn, while position always holds lcn. contentId is the
        // string form of snt when present, else the record id. A null categoryId becomes an empty
        // list.
        return ChannelItemImpl(
            id = dtoChannel.relationships?.channel?.data?.id ?: dtoChannel.id,
            title = dtoChannel.attributes.name,
            number = dtoChannel.attributes.position ?: dtoChannel.attributes.lcn,
            position = dtoChannel.attributes.lcn,
            description = dtoChannel.attributes.description,
            isItRadio = dtoChannel.attributes.isRadio,
            snt = dvbIdToSnt(dtoChannel),
            systemId = dtoChannel.id,
            contentId = dtoChannel.attributes.snt?.toString() ?: dtoChannel.id,
            streamUri = dtoChannel.attributes.streamUrl ?: "",
            catchupUrl = dtoChannel.attributes.catchupUrl ?: "",
            thumbnailUri = dtoChannel.attributes.bannerUrl,
            isNew = dtoChannel.attributes.isNew?: false,
            categoryContentId = dtoChannel.attributes.contentId ?: "",
            isVisible = dtoChannel.attributes.visible ?: false,
            categoryId = value.categoryId ?: listOf(),
            synchronizedAt = dtoChannel.attributes.addedToFavoriteAt
        )
    }

    /**
     * Copies the snt triplet into an SNT; returns null when the channel has no snt.
     */
    private fun dvbIdToSnt(dtoChannel: DTOChannel): SNT? {
        return dtoChannel.attributes.snt?.let {
            SNT(
                serviceId = it.serviceId,
                originalNetworkId = it.originalNetworkId,
                transportId = it.transportId
            )
        }
    }
}

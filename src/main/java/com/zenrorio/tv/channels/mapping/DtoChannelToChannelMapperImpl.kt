package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.SNT

class DtoChannelToChannelMapperImpl : DtoChannelToChannelMapper{
    override fun map(value: DtoChannelToChannelMapper.Param): ChannelItem {
        val dtoChannel = value.channel
        // id prefers the related channel's id; this record's own id always goes to serviceID.
        // number prefers position over lcn, while position always holds lcn. contentId is the
        // string form of snt when present, else the record id. A null categoryId becomes an empty
        // list.
        return ChannelItemImpl(
            id = dtoChannel.relationships?.channel?.data?.id ?: dtoChannel.id,
            name = dtoChannel.attributes.name,
            number = dtoChannel.attributes.position ?: dtoChannel.attributes.lcn,
            lcn = dtoChannel.attributes.lcn,
            description = dtoChannel.attributes.description,
            isRadio = dtoChannel.attributes.isRadio,
            snt = dvbIdToSnt(dtoChannel),
            serviceID = dtoChannel.id,
            contentId = dtoChannel.attributes.snt?.toString() ?: dtoChannel.id,
            streamUrl = dtoChannel.attributes.streamUrl ?: "",
            catchupUrl = dtoChannel.attributes.catchupUrl ?: "",
            posterUrl = dtoChannel.attributes.bannerUrl,
            isNew = dtoChannel.attributes.isNew?: false,
            listId = dtoChannel.attributes.contentId ?: "",
            isChannelVisible = dtoChannel.attributes.visible ?: false,
            categories = value.categoryId ?: listOf(),
            addedToFavoriteAt = dtoChannel.attributes.addedToFavoriteAt
        )
    }

    /**
     * Copies the snt triplet into an SNT; returns null when the channel has no snt.
     */
    private fun dvbIdToSnt(dtoChannel: DTOChannel): SNT? {
        return dtoChannel.attributes.snt?.let {
            SNT(
                it.serviceId,
                it.originalNetworkId,
                it.transportId
            )
        }
    }
}

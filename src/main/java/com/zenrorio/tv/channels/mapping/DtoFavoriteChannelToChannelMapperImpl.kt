/*
 * Builds a ChannelItem from a favourite-channel DTO using the same field rules as the plain
 * channel mapper, except for contentId. map derives contentId first, then calls dvbIdToSnt to copy
 * the triplet into an SNT when one is present. It throws rather than return an item without a
 * contentId.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.SNT

class DtoFavoriteChannelToChannelMapperImpl : DtoFavoriteChannelToChannelMapper{
    override fun map(value: DtoFavoriteChannelToChannelMapper.Param): ChannelItem {
        val dtoChannel = value.channel

        // contentId prefers the string form of snt, then the related channel's id. Unlike the
        // plain mapper, it never falls back to this record's own id, so a DTO with neither snt nor
        // a related channel makes map throw IllegalArgumentException.
        val tempId = dtoChannel.attributes.snt?.toString() ?: dtoChannel.relationships?.channel?.data?.id
        return ChannelItemImpl(
            id = dtoChannel.relationships?.channel?.data?.id ?: dtoChannel.id,
            name = dtoChannel.attributes.name,
            number = dtoChannel.attributes.position ?: dtoChannel.attributes.lcn,
            lcn = dtoChannel.attributes.lcn,
            description = dtoChannel.attributes.description,
            isRadio = dtoChannel.attributes.isRadio,
            snt = dvbIdToSnt(dtoChannel),
            serviceID = dtoChannel.id,
            contentId = tempId ?: throw IllegalArgumentException("Relationships must not be null for FavoriteChannels"),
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
     * Returns null when snt is absent; otherwise copies serviceId, originalNetworkId and
     * transportId into an SNT, in that order.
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

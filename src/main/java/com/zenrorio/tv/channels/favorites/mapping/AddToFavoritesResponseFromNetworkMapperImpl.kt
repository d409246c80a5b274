/*
 * Converts the network add-to-favorites reply into the domain response by copying its four fields
 * unchanged.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

internal class AddToFavoritesResponseFromNetworkMapperImpl :
    AddToFavoritesResponseFromNetworkMapper {
    override fun map(value: DTOAddChannelToFavoriteResponse) =
        with(value) {
            // Fields are passed by position, so their order must match the constructor's parameter
            // order.
            AddToFavoritesResponse(
                id, dreId, channelId, addedAt
            )
        }
}

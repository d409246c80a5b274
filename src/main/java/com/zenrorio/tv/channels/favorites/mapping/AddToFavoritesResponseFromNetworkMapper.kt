/*
 * Declares the contract for turning a network add-to-favorites response DTO into the domain
 * AddToFavoritesResponse model.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

internal interface AddToFavoritesResponseFromNetworkMapper :
    Mapper<DTOAddChannelToFavoriteResponse, AddToFavoritesResponse>

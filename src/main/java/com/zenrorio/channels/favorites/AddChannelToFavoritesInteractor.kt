package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult

/**
 * Adds the channel to the user's favourites; a failed request comes back as a Failure.
 */
interface AddChannelToFavoritesInteractor {
    suspend operator fun invoke(channelId: String): CoroutineResult<AddToFavoritesResponse>
}

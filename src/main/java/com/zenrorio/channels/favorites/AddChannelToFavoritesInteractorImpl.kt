/*
 * Adds a channel to favourites through FavoriteChannelsGateway and wraps the outcome. The response
 * becomes Success, any thrown error becomes Failure, and only cancellation escapes.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class AddChannelToFavoritesInteractorImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : AddChannelToFavoritesInteractor {

    override suspend fun invoke(channelId: String): CoroutineResult<AddToFavoritesResponse> {
        return try {
            CoroutineResult.Success(favoriteChannelsGateway.addChannelToFavorites(channelId))
        } catch (ce: CancellationException) {
            // Rethrown so a cancelled caller stops instead of receiving a Failure.
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }
}

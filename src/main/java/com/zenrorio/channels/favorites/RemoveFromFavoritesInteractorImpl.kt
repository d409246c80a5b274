/*
 * Removes a channel from favourites through FavoriteChannelsGateway. The gateway returns Unit, so
 * Success carries no data, and any error becomes Failure.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class RemoveFromFavoritesInteractorImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : RemoveFromFavoritesInteractor {

    override suspend fun invoke(channelId: String): CoroutineResult<Unit> {
        return try {
            CoroutineResult.Success(favoriteChannelsGateway.removeChannelFromFavorites(channelId))
        } catch (ce: CancellationException) {
            // Cancellation is rethrown, not reported as a Failure.
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }
}

/*
 * Loads one page of favourite channels from FavoriteChannelsGateway using the param's pageAfter
 * and pageBefore cursors. It returns the page as Success or any error as Failure.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem
import java.util.concurrent.CancellationException

class GetFavoriteChannelsUseCaseImpl(
    private val favoriteChannelsGateway: FavoriteChannelsGateway
) : GetFavoriteChannelsUseCase {

    override suspend fun invoke(param: GetFavoriteChannelsUseCase.Param): CoroutineResult<PagedItem<List<Channel>>> {
        return try {
            CoroutineResult.Success(
                favoriteChannelsGateway.getFavoriteChannels(param.pageAfter, param.pageBefore)
            )
        } catch (ce: CancellationException) {
            // Cancellation must pass through. Otherwise the Throwable catch below would turn it
            // into a Failure, and the coroutine would carry on.
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }
}

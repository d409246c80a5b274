/*
 * Fetches one page of favorites through the gateway and wraps it in a CoroutineResult. Any thrown
 * error other than cancellation becomes Failure instead of escaping.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem

import java.util.concurrent.CancellationException

internal class GetFavoritesUseCaseImpl(private val favoriteGateway: FavoriteGateway) :
    GetFavoritesUseCase {

    override suspend fun invoke(param: GetFavoritesUseCase.Param): CoroutineResult<PagedItem<List<FavoriteItem>>> {
        return try {
            val data = favoriteGateway.getFavorites(param.pageAfter)
            CoroutineResult.Success(data)
        } catch (ce: CancellationException) {
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }
}

/*
 * Deletes a favorite by metadataId through the gateway, wrapping its Boolean result or any thrown
 * error in a CoroutineResult.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class RemoveFavoritesUseCaseImpl(private val favoriteGateway: FavoriteGateway) : RemoveFavoritesUseCase {

    override suspend fun invoke(param: RemoveFavoritesUseCase.Param): CoroutineResult<Boolean> {
        return try {
            CoroutineResult.Success(favoriteGateway.deleteFavorite(param.metadataId))
        } catch (ce: CancellationException) {
            // Rethrown so cancellation still stops the coroutine instead of being reported as a
            // Failure.
            throw ce
        } catch (t: Throwable) {
            CoroutineResult.Failure(t)
        }
    }
}

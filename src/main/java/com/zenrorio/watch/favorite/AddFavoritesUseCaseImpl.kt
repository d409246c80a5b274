/*
 * Adds one favorite through the gateway and wraps the outcome in a CoroutineResult. Any thrown
 * error becomes Failure, while cancellation passes through.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult

import java.util.concurrent.CancellationException

internal class AddFavoritesUseCaseImpl(private val favoriteGateway: FavoriteGateway) : AddFavoritesUseCase {

    override suspend fun invoke(param: AddFavoritesUseCase.Param): CoroutineResult<Boolean> {
        return try {
            // A non-2xx reply arrives here as Success(false), not as Failure.
            val data = favoriteGateway.addFavorite(param.metadataId)
            CoroutineResult.Success(data)
        } catch (ce: CancellationException) {
            throw ce
        } catch (error: Throwable) {
            CoroutineResult.Failure(error)
        }
    }
}

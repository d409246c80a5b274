package com.zenrorio.channels.favorites

import com.zenrorio.kotlinutil.CoroutineResult

/**
 * Removes the channel from the user's favourites; a failed request comes back as a Failure.
 */
interface RemoveFromFavoritesInteractor {
    suspend operator fun invoke(channelId: String): CoroutineResult<Unit>
}

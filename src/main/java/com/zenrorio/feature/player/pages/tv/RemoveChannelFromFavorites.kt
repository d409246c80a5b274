/*
 * Asks the interactor to remove the channel from favorites; on success it refreshes the categories
 * and unchecks the button, on failure it shows the error and checks the button again.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.kotlinutil.CoroutineResult

suspend fun removeChannelFromFavorites(model: PlayerTvViewModel, channelId: String) {
    when (val response = model.removeChannelFromFavoritesInteractor(channelId)) {
        is CoroutineResult.Success -> {
            model.updateFavoriteCategories()
            model.setFavoriteButtonUnchecked()
        }
        is CoroutineResult.Failure -> {
            model.showPopupError(response.value)
            model.setFavoriteButtonChecked()
        }
    }
}

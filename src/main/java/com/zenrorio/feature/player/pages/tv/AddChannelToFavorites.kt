/*
 * Asks the view model's interactor to add the channel to favorites; on success it refreshes the
 * favorite categories and checks the favorite button, on failure it shows the error and unchecks
 * the button.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.kotlinutil.CoroutineResult

suspend fun addChannelToFavorites(model: PlayerTvViewModel, channelId: String) =
    when (val response = model.addChannelToFavoritesInteractor(channelId)) {
        is CoroutineResult.Success -> {
            model.updateFavoriteCategories()
            model.setFavoriteButtonChecked()
        }
        is CoroutineResult.Failure -> {
            model.showPopupError(response.value)
            model.setFavoriteButtonUnchecked()
        }
    }

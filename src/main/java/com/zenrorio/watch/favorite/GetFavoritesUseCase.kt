/*
 * Declares the favorites-list use case, which takes an optional cursor and returns a paged list.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.UseCase
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem

interface GetFavoritesUseCase : UseCase<GetFavoritesUseCase.Param, PagedItem<List<FavoriteItem>>> {
    /**
     * A null pageAfter requests the first page.
     */
    data class Param(val pageAfter: String? = null) : UseCase.Param
}

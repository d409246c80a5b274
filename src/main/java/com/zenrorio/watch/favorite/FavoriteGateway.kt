package com.zenrorio.watch.favorite

import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem

/**
 * The user's favorite films and serials on the server.
 */
interface FavoriteGateway {
    /**
     * A null afterTime loads the first page.
     */
    suspend fun getFavorites(afterTime: String?): PagedItem<List<FavoriteItem>>

    suspend fun addFavorite(metadataId: String): Boolean

    suspend fun addFavorites(metadataId: List<String>): Boolean

    suspend fun deleteFavorite(metadataId: String): Boolean
}

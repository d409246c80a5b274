/*
 * Maps FavoriteApi replies into the gateway's domain results. The favorites page becomes a
 * PagedItemImpl, and each write call comes down to whether the HTTP status was 2xx. Exceptions
 * from the calls are not caught here and reach the use cases.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.AddFavoriteItems
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem
import com.zenrorio.watch.model.PagedItemImpl

import java.io.IOException

class FavoriteGatewayImpl(
    private val favoriteApi: FavoriteApi
) : FavoriteGateway {

    @Throws(IOException::class)
    override suspend fun getFavorites(afterTime: String?): PagedItem<List<FavoriteItem>> {
        // Only the cursor is passed, so the page size stays at 20 and the platform stays at its
        // default.
        val item = favoriteApi.getFavorites(afterTime)
        // Pagination is kept only when meta is a MetaPage and is otherwise null. Links with null
        // values are dropped, so next=x, prev=null gives {next=x}. Null entries in data are
        // filtered out.
        return PagedItemImpl(
            pagination = (item.meta as? MetaPage)?.page,
            links = item.links?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(),
            item = item.data.filterNotNull()
        )
    }

    @Throws(IOException::class)
    override suspend fun addFavorite(metadataId: String): Boolean {
        // The result is the HTTP status check, so a non-2xx response gives false.
        return favoriteApi.addFavorite(AddFavoriteItem(metadataId)).isSuccessful
    }

    /**
     * Uses the same status check as addFavorite, with the whole list sent in one request.
     */
    @Throws(IOException::class)
    override suspend fun addFavorites(metadataId: List<String>) =
        favoriteApi.addFavorites(AddFavoriteItems(metadataId)).isSuccessful

    @Throws(IOException::class)
    override suspend fun deleteFavorite(metadataId: String) =
        favoriteApi.deleteFavorite(AddFavoriteItem(metadataId)).isSuccessful
}

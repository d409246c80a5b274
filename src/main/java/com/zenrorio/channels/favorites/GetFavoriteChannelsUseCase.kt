/*
 * Use case contract that returns one page of favorite channels, wrapped in a PagedItem.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.common.UseCase
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.PagedItem

interface GetFavoriteChannelsUseCase :
    UseCase<GetFavoriteChannelsUseCase.Param, PagedItem<List<Channel>>> {
    /**
     * Both page cursors are optional and default to null.
     */
    data class Param(
        val pageAfter: String? = null,
        val pageBefore: String? = null
    ) : UseCase.Param
}

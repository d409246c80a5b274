package com.zenrorio.vod.model

/**
 * One page of data; pagination is null when the response carried none.
 */
interface PaginationData<out T> {
    val pagination: GridPagination?
    val data: List<T>
}

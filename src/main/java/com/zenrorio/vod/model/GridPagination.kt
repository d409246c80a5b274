package com.zenrorio.vod.model

/**
 * Pagination of a grid, by offset (Pagination) or by cursor (CursorPagination); the grid only asks
 * whether more pages follow.
 */
interface GridPagination {
    val isLastPage: Boolean
}

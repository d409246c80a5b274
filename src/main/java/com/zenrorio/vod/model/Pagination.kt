/*
 * Offset-based paging state that decides when the final page has been reached.
 */
package com.zenrorio.vod.model

import com.zenrorio.kotlinutil.extensions.then

interface Pagination : GridPagination {
    val offset: Int
    val limit: Int
    val count: Int

    /**
     * A count of -1 never ends paging; offset 20, limit 20, count 40 does.
     */
    override val isLastPage: Boolean
        get() = limit + offset >= count && count != -1

    val nextPage: Int
        get() = (count == 0).then(0, limit + offset)
}

/*
 * Cursor-based pagination links, where a page is the last one exactly when there is no next
 * cursor.
 */
package com.zenrorio.common.serialization.meta

import com.zenrorio.vod.model.GridPagination

interface CursorPagination : GridPagination {
    val prev: String?
    val next: String?
    val before: String?
    val after: String?
    override val isLastPage: Boolean
        get() = next == null
}

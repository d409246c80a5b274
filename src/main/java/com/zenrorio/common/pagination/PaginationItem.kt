package com.zenrorio.common.pagination

import com.zenrorio.vod.model.Pagination

/**
 * A row or a result that can load its next page: from [paginationUrl], with the paging state in
 * [pagination]; [paginationType] tells what the next page holds.
 */
interface PaginationItem {
    val pagination: Pagination?
    val paginationUrl: String?
    var paginationType: PaginationType?
}

/*
 * Pairs a search item with its pagination type, which may be null.
 */
package com.zenrorio.search.model

import com.zenrorio.common.pagination.PaginationType

data class SearchMapObject(
    val paginationType: PaginationType?,
    val item: SearchItemImpl
)

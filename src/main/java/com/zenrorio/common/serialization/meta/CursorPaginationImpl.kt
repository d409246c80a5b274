/*
 * Plain holder of the four cursors. All default to null, which makes isLastPage true.
 */
package com.zenrorio.common.serialization.meta

data class CursorPaginationImpl(
    override val prev: String? = null,
    override val next: String? = null,
    override val before: String? = null,
    override val after: String? = null
) : CursorPagination

/*
 * Adds cursor paging to the base grid model: each response's page meta and links are stored as one
 * cursor, which is reset with clearPagination and tested with isCursorLastPage.
 */
package com.zenrorio.feature.grid

import com.zenrorio.common.serialization.meta.CursorPagination
import com.zenrorio.common.serialization.meta.CursorPaginationImpl
import com.zenrorio.watch.model.Page

/**
 * Base class for grid view models with cursor pagination
 */
abstract class CursorPaginationGridViewModel<T : GridPayload> : AbstractPaginationGridViewModel<T>() {

    protected var cursorPagination: CursorPagination? = null

    /**
     * Null meta clears the cursor even if links exist; prev and next come from links, before and
     * after from meta.
     */
    protected fun storePagination(meta: Page?, links: Map<String, String?>?) {
        cursorPagination = meta?.let {
            CursorPaginationImpl(
                prev = links?.get(PREV),
                next = links?.let { it[NEXT] },
                before = it.before,
                after = it.after
            )
        }
    }

    fun clearPagination() {
        cursorPagination = null
    }

    /**
     * False while nothing is stored; true only when both after and next are null or empty.
     */
    fun isCursorLastPage() = cursorPagination != null &&
            cursorPagination?.after.isNullOrEmpty() &&
            cursorPagination?.next.isNullOrEmpty()

    companion object {
        private const val NEXT = "next"
        private const val PREV = "prev"
    }
}

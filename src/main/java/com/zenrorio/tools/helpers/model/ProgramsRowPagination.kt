/*
 * Extends ProgramsRow with PaginationItem fields, a pagination URL, a PaginationImpl and a
 * pagination type, so one row object holds both its items and its paging state.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.common.serialization.meta.PaginationImpl

/**
 * The header override is non-null, which narrows ProgramsRow's nullable header; only
 * paginationType is var, so it can change after construction.
 */
class ProgramsRowPagination(
    override val header: HeaderItem,
    override val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val paginationUrl: String?,
    override val pagination: PaginationImpl?,
    override var paginationType: PaginationType? = null

) : ProgramsRow(header, arrayObjectAdapter, position), PaginationItem

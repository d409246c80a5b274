/*
 * VodRow with PaginationItem paging data; it overrides the open header, adapter and position and
 * passes the same values to VodRow.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.common.serialization.meta.PaginationImpl

/**
 * paginationUrl and pagination have no defaults and must be passed, even as null; only
 * paginationType defaults.
 */
data class VodRowPagination(
    override val header: HeaderItem,
    override val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val paginationUrl: String?,
    override val pagination: PaginationImpl?,
    override var paginationType: PaginationType? = null
) : VodRow(header, arrayObjectAdapter, position), PaginationItem

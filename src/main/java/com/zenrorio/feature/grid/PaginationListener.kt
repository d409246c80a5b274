/*
 * Single-method callback that is invoked when pagination is triggered.
 */
package com.zenrorio.feature.grid

interface PaginationListener {
    fun onPagination()
}

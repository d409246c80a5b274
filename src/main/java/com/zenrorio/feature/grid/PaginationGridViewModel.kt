/*
 * Contract for a view model that loads grid data on request.
 */
package com.zenrorio.feature.grid

interface PaginationGridViewModel {
    fun loadData()
}

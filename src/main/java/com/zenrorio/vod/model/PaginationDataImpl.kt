/*
 * Pairs one page of items with its optional grid pagination state.
 */
package com.zenrorio.vod.model

data class PaginationDataImpl<T>(override val pagination: GridPagination?, override val data: List<T>) :
    PaginationData<T>

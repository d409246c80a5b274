/*
 * Declares a search use case contract producing a SearchResult from one of two inputs: a text
 * pattern, or a URL with optional pagination.
 */
package com.zenrorio.search

import com.zenrorio.common.UseCase
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.model.SearchResult
import com.zenrorio.vod.model.Pagination

interface SearchUseCase : UseCase<SearchUseCase.Param, SearchResult> {
    /**
     * Sealed, so a when over Param can cover Pattern and Url exhaustively.
     */
    sealed class Param : UseCase.Param {
        data class Pattern(val pattern: String) : Param()
        /**
         * pagination has no default and must be passed, even as null.
         */
        data class Url(
            val url: String,
            val pagination: Pagination?,
            val paginationType: PaginationType? = null
        ) : Param()
    }
}

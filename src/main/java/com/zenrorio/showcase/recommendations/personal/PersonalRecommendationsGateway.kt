/*
 * Loads personal recommendations page by page: the Pagination passed in picks the page, and the
 * returned CoroutineResult wraps that page as PaginationData of recommendation items.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface PersonalRecommendationsGateway {
    /**
     * A null pagination loads the first page.
     */
    suspend fun getPersonalRecommendations(
        pagination: Pagination?
    ): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>>
}

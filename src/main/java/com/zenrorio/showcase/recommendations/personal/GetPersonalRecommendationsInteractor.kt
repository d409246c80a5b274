/*
 * Declares the contract for loading one page of personal recommendations, which returns paged
 * PersonalRecommendations data for optional grid pagination.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData

interface GetPersonalRecommendationsInteractor :
    Interactor.PaginationInteractor<GetPersonalRecommendationsInteractor.Params, PaginationData<RecommendationImpl.PersonalRecommendations>> {
    /**
     * Pagination may be null, which leaves paging unspecified.
     */
    data class Params(val pagination: GridPagination?) : Interactor.PaginationInteractor.Params
}

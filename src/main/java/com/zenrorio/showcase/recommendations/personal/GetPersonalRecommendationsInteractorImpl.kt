/*
 * Loads personal recommendations by forwarding the requested pagination to
 * PersonalRecommendationsGateway and returning its CoroutineResult unchanged, so success, failure
 * and paging all come from the gateway.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

class GetPersonalRecommendationsInteractorImpl(private val gateway: PersonalRecommendationsGateway) :
    GetPersonalRecommendationsInteractor {
    // Only a plain Pagination is passed on; any other GridPagination becomes null
    override suspend operator fun invoke(
        params: GetPersonalRecommendationsInteractor.Params?
    ): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>> =
        gateway.getPersonalRecommendations(params?.pagination as? Pagination)
}

package com.zenrorio.showcase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

class GetVodCollectionsInteractorImpl(
    private val showCaseGateWay: ShowCaseGateWay,
) : GetVodCollectionsInteractor {

    /**
     * A null params gives an empty feedId; with no pagination the first page is asked for. A
     * pagination that is not a Pagination throws.
     */
    override suspend fun invoke(params: GetVodCollectionsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>> {
        val feedId: String = params?.feedId ?: ""
        val pagination = params?.pagination as Pagination?
        return showCaseGateWay.loadCollection(feedId, pagination).map {
            // Rewraps the gateway page as PaginationDataImpl, keeping its pagination and data.
            PaginationDataImpl(it.pagination, it.data)
        }
    }
}

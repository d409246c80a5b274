/*
 * Defines the paginated interactor contract that takes a feed id plus optional grid pagination and
 * returns one page of VOD collection recommendations.
 */
package com.zenrorio.showcase

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData

interface GetVodCollectionsInteractor : Interactor.PaginationInteractor<GetVodCollectionsInteractor.Params, PaginationData<RecommendationImpl.VodCollection>> {

    data class Params(
        val pagination: GridPagination?,
        val feedId: String,
    ) : Interactor.PaginationInteractor.Params
}

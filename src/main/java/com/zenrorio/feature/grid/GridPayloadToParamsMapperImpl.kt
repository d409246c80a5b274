/*
 * Maps each GridTypedPayload variant to the params of the interactor that loads its items.
 * Collections pass the feed id with pagination, and personal recommendations pass pagination
 * alone.
 */
package com.zenrorio.feature.grid

import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload.PersonalRecommendationsPayload
import com.zenrorio.feature.grid.GridTypedPayload.VodCollectionsPayload
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.vod.model.GridPagination

class GridPayloadToParamsMapperImpl : GridPayloadToParamsMapper {
    override fun map(value: GridTypedPayload): Interactor.PaginationInteractor.Params {
        // The when has no else branch, so these two subtypes must cover GridTypedPayload; adding
        // another subtype stops this from compiling until a branch is added.
        return when (value) {
            is VodCollectionsPayload -> value.toVodCollectionParams()
            is PersonalRecommendationsPayload -> value.toPersonalRecommendationsParams()
        }
    }

    /**
     * The payload's pagination must be a GridPagination at runtime, otherwise the cast throws
     * ClassCastException.
     */
    private fun VodCollectionsPayload.toVodCollectionParams() =
        GetVodCollectionsInteractor.Params(pagination = pagination as GridPagination, feedId = feedId)


    private fun PersonalRecommendationsPayload.toPersonalRecommendationsParams() =
        GetPersonalRecommendationsInteractor.Params(pagination = pagination as GridPagination)

}

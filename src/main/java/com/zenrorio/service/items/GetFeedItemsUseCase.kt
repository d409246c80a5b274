/*
 * Contract for fetching one page of a service's feed items of a given ItemType.
 */
package com.zenrorio.service.items

import com.zenrorio.common.UseCase
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodType

interface GetFeedItemsUseCase : UseCase<GetFeedItemsUseCase.Param, ServicePackageFeedItems> {

    data class Param(
        val serviceId: String,
        val pagination: Pagination,
        val itemType: ItemType,
        val vodType: List<VodType> = listOf(
            VodType.MOVIE,
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON,
            VodType.SEASON
        )
    ) : UseCase.Param
}

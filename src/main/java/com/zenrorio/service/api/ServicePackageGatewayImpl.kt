/*
 * Implements the gateway by calling the Retrofit API on a dispatcher, IO by default, and mapping
 * each paged DTO response to a domain model. Feeds arrive with their items included, and the
 * package mapper receives the non-null feeds together with those item DTOs. Feed items are mapped
 * one at a time. Both results carry pagination only when the response meta is a MetaPagination.
 */
package com.zenrorio.service.api

import com.zenrorio.common.GateWay
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.service.mapping.MapFeedItemDtoToFeedItemDomain
import com.zenrorio.service.mapping.ServicePackageDtoToServicePackageMapper
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.feed.domain.ServicePackageFeedsDomainImpl
import com.zenrorio.service.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.model.items.domain.ServicePackageFeedItemsImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.vod.model.Pagination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ServicePackageGatewayImpl(
    private val servicePackageDtoToServicePackageMapper: ServicePackageDtoToServicePackageMapper,
    private val mapFeedItemDtoToFeedItemDomain: MapFeedItemDtoToFeedItemDomain,
    private val servicePackageApi: ServicePackageApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : GateWay(), ServicePackageGateway, TimezoneInteractor {

    /**
     * Sends pagination.nextPage as the page offset and the inherited timezone postfix as the
     * timezone filter. ott_only keeps its default value of true.
     */
    override suspend fun getServicePackageFeeds(servicePackageId: String, pagination: Pagination) =
        withContext(dispatcher) {
            val dto = servicePackageApi.loadServicePackageFeeds(
                servicePackageId = servicePackageId,
                offset = pagination.nextPage,
                timeZone = getTimezonePostfix()
            )
            mapToServicePackageFeed(dto)
        }

    /**
     * Sends itemType as its enum name in lowercase. The servicePackageId argument fills the
     * service_package_feed filter.
     */
    override suspend fun getServicePackageFeedItems(
        servicePackageId: String,
        itemType: ItemType,
        pagination: Pagination
    ) = withContext(dispatcher) {
        val dto = servicePackageApi.loadServicePackageFeedItems(
            servicePackageId = servicePackageId,
            offset = pagination.nextPage,
            itemType = itemType.name.lowercase()
        )
        mapToServiceFeedItems(dto)
    }

    /**
     * Pagination is null when meta is missing or has any other type.
     */
    private fun mapToServiceFeedItems(servicePackageFeedItemsDTOImpl: Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>): ServicePackageFeedItemsImpl =
        ServicePackageFeedItemsImpl(
            items = mapFeedItems(servicePackageFeedItemsDTOImpl),
            pagination = (servicePackageFeedItemsDTOImpl.meta as? MetaPagination)?.pagination
        )

    /**
     * Null entries in data are dropped first. Any DTO that the item mapper maps to null is also
     * skipped, so the list can be shorter than the page.
     */
    private fun mapFeedItems(servicePackageFeedItemsDTOImpl: Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>) =
        servicePackageFeedItemsDTOImpl.data.filterNotNull().mapNotNull { itemDTOImpl ->
            mapFeedItemDtoToFeedItemDomain.invoke(itemDTOImpl)
        }

    /**
     * When there are no included items, the mapper is never called and the rows are empty, even if
     * data holds feeds. Pagination is still read from meta.
     */
    private fun mapToServicePackageFeed(receiveArrayItem: Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>): ServicePackageFeedsDomainImpl {
        val included = includedToFeedItems(receiveArrayItem)
        val feedRows = included?.let { toFeedRows(receiveArrayItem, it) } ?: emptyList()
        return ServicePackageFeedsDomainImpl(feedRows, (receiveArrayItem.meta as? MetaPagination)?.pagination)
    }

    // Null when there are no included feed items
    private fun includedToFeedItems(receiveArrayItem: Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>) =
        receiveArrayItem.included?.filterIsInstance<ServicePackageFeedItemsDTOImpl>()?.takeIf { it.isNotEmpty() }

    /**
     * Wraps the non-null feed DTOs and the included item DTOs in one Param, so the mapper gets
     * both in a single call.
     */
    private fun toFeedRows(
        receiveArrayItem: Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>,
        included: List<ServicePackageFeedItemsDTOImpl>
    ) = servicePackageDtoToServicePackageMapper.invoke(
        ServicePackageDtoToServicePackageMapper.Param(
            receiveArrayItem.data.filterNotNull(),
            included
        )
    )
}

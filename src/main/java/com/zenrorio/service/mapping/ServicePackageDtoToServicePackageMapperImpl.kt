/*
 * Builds domain feeds by grouping the flat included item list under each feed DTO and mapping
 * every grouped item through the injected item mapper. Feeds are processed in input order. A feed
 * that ends up with no matched items, or whose first item has no item type, is left out of the
 * result.
 */
package com.zenrorio.service.mapping

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.feed.domain.ServicePackageFeedDomainImpl
import com.zenrorio.service.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl

internal class ServicePackageDtoToServicePackageMapperImpl(
    private val mapFeedItemDtoToFeedItemDomain: MapFeedItemDtoToFeedItemDomain
) : ServicePackageDtoToServicePackageMapper {
    override fun map(value: ServicePackageDtoToServicePackageMapper.Param): List<ServicePackageFeed> {
        return map(
            feeds = value.feedItems,
            included = value.included
        )
    }

    /**
     * Both the result order and the item order within each feed follow the input lists. Items are
     * not sorted by position.
     */
    private fun map(
        feeds: List<ServicePackageFeedsDTOImpl>,
        included: List<ServicePackageFeedItemsDTOImpl>
    ): List<ServicePackageFeed> {
        val result = mutableListOf<ServicePackageFeed>()
        // Each feed scans the whole included list to find items whose servicePackageFeed
        // relationship id equals the feed's id.
        feeds.forEach { servicePackageFeedsDTOImpl ->

            val includedByServicePackageFeedId =
                included.filter { ServicePackageFeedItemsDTOImpl -> ServicePackageFeedItemsDTOImpl.relationships.servicePackageFeed.data.id == servicePackageFeedsDTOImpl.id }
            // A null conversion skips this feed through return@forEach. That jumps to the next
            // feed and does not leave map.
            result.add(
                servicePackageFeedsImplToDomainServicePackageFeeds(
                    servicePackageFeedsImpl = servicePackageFeedsDTOImpl,
                    included = includedByServicePackageFeedId
                ) ?: return@forEach
            )
        }
        return result
    }

    private fun servicePackageFeedsImplToDomainServicePackageFeeds(
        servicePackageFeedsImpl: ServicePackageFeedsDTOImpl,
        included: List<ServicePackageFeedItemsDTOImpl>
    ): ServicePackageFeed? {
        // The feed's itemsType comes from its first matched item. For example, feed A with three
        // items takes that first item's type, while feed B with none yields null and is dropped.
        return included.takeIf { it.isNotEmpty() }
            ?.firstOrNull()
            ?.attributes
            ?.itemType?.let {
                createChannelServiceFeed(servicePackageFeedsImpl, included, it)
            }
    }

    private fun createChannelServiceFeed(
        servicePackageFeedsImpl: ServicePackageFeedsDTOImpl,
        included: List<ServicePackageFeedItemsDTOImpl>,
        itemType: ItemType
    ): ServicePackageFeedDomainImpl = ServicePackageFeedDomainImpl(
        id = servicePackageFeedsImpl.id,
        name = servicePackageFeedsImpl.attributes.name,
        position = servicePackageFeedsImpl.attributes.position,
        itemsCount = servicePackageFeedsImpl.attributes.itemsCount,
        itemsType = itemType,
        items = included.map {
            // Each item is mapped separately, so an item with an unknown attributes subtype stays
            // in items as a null entry.
            mapFeedItemDtoToFeedItemDomain.map(it)
        }
    )
}

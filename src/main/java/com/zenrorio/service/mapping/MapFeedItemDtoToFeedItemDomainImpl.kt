/*
 * Converts one service package feed item DTO into the domain item class that matches its
 * attributes subtype: channel, movie, serial with season or serial without season. Shared fields
 * are copied across one by one, and relationship ids are read from the DTO's relationships block.
 * Any other attributes subtype produces null instead of a domain item.
 */
package com.zenrorio.service.mapping

import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.service.model.items.domain.ServicePackageItemChannel
import com.zenrorio.service.model.items.domain.ServicePackageItemMovie
import com.zenrorio.service.model.items.domain.ServicePackageItemSerialWithSeason
import com.zenrorio.service.model.items.domain.ServicePackageItemSerialWithoutSeason
import com.zenrorio.service.model.items.dto.AttributesServicePackageFeedItemsImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl

/**
 * Holds no state, so one instance can serve every caller.
 */
internal class MapFeedItemDtoToFeedItemDomainImpl : MapFeedItemDtoToFeedItemDomain {
    /**
     * The feed id is read without null checks, so every item must carry a servicePackageFeed
     * relationship. The channel, metadata and season links are optional and become null ids when
     * absent. Channels take posterUrl, while the three video kinds take verticalPosterUrl.
     */
    override fun map(itemMap: ServicePackageFeedItemsDTOImpl): ServicePackageItem? {
        // Branches on the runtime subtype of attributes, and the smart cast lets each branch read
        // fields that only that subtype has.
        return when (itemMap.attributes) {
            is AttributesServicePackageFeedItemsImpl.Channel -> ServicePackageItemChannel(
                itemType = itemMap.attributes.itemType,
                name = itemMap.attributes.name,
                posterUrl = itemMap.attributes.posterUrl,
                position = itemMap.attributes.position,
                servicePackageFeedId = itemMap.relationships.servicePackageFeed.data.id,
                channelId = itemMap.relationships.channel?.data?.id
            )
            is AttributesServicePackageFeedItemsImpl.Movie -> ServicePackageItemMovie(
                itemType = itemMap.attributes.itemType,
                name = itemMap.attributes.name,
                posterUrl = itemMap.attributes.verticalPosterUrl,
                position = itemMap.attributes.position,
                servicePackageFeedId = itemMap.relationships.servicePackageFeed.data.id,
                vodMetadataId = itemMap.relationships.metadata?.data?.id
            )
            is AttributesServicePackageFeedItemsImpl.SerialWithSeason -> ServicePackageItemSerialWithSeason(
                itemType = itemMap.attributes.itemType,
                name = itemMap.attributes.name,
                posterUrl = itemMap.attributes.verticalPosterUrl,
                position = itemMap.attributes.position,
                seasonNumber = (itemMap.attributes as AttributesServicePackageFeedItemsImpl.SerialWithSeason).seasonNumber,
                servicePackageFeedId = itemMap.relationships.servicePackageFeed.data.id,
                vodMetadataId = itemMap.relationships.metadata?.data?.id,
                seasonId = itemMap.relationships.season?.data?.id
            )
            is AttributesServicePackageFeedItemsImpl.SerialWithoutSeason -> ServicePackageItemSerialWithoutSeason(
                itemType = itemMap.attributes.itemType,
                name = itemMap.attributes.name,
                posterUrl = itemMap.attributes.verticalPosterUrl,
                position = itemMap.attributes.position,
                servicePackageFeedId = itemMap.relationships.servicePackageFeed.data.id,
                vodMetadataId = itemMap.relationships.metadata?.data?.id
            )
            // Unknown attribute kinds are not mapped
            else -> null
        }
    }
}

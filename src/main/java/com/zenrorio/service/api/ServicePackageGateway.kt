/*
 * Loads a service package's feeds and feed items one page at a time and returns domain models, not
 * network DTOs; the caller's pagination selects the page.
 */
package com.zenrorio.service.api

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.vod.model.Pagination

interface ServicePackageGateway {

    suspend fun getServicePackageFeedItems(
        servicePackageId: String,
        itemType: ItemType,
        pagination: Pagination
    ): ServicePackageFeedItems

    suspend fun getServicePackageFeeds(
        servicePackageId: String,
        pagination: Pagination
    ): ServicePackageFeeds
}

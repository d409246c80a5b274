/*
 * Holds one page of service package items, with pagination that may be null, as a read-only value
 * implementing ServicePackageFeedItems.
 */
package com.zenrorio.service.model.items.domain

import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.vod.model.Pagination

data class ServicePackageFeedItemsImpl(
        override val items: List<ServicePackageItem>,
        override val pagination: Pagination?
) : ServicePackageFeedItems

package com.zenrorio.service.model

import com.zenrorio.vod.model.Pagination

/**
 * One page of the items of a service package feed.
 */
interface ServicePackageFeedItems {
    val items: List<ServicePackageItem>
    val pagination: Pagination?
}

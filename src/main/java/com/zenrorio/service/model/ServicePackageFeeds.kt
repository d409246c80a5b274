package com.zenrorio.service.model

import com.zenrorio.vod.model.Pagination

/**
 * One page of a service package's feeds.
 */
interface ServicePackageFeeds {
    val rows: List<ServicePackageFeed>
    val pagination: Pagination?
}

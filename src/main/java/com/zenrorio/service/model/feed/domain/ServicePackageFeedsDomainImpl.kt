/*
 * Domain result holding a page of feed rows plus optional pagination, which is null when none was
 * supplied.
 */
package com.zenrorio.service.model.feed.domain

import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.vod.model.Pagination

data class ServicePackageFeedsDomainImpl(
    override val rows: List<ServicePackageFeed>,
    override val pagination: Pagination?
) : ServicePackageFeeds

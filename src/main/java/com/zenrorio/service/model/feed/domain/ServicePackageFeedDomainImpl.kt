/*
 * Immutable domain feed row whose items are all of one ItemType; items may hold nulls, and
 * itemsCount is stored as given, not computed from items.
 */
package com.zenrorio.service.model.feed.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageItem

data class ServicePackageFeedDomainImpl(
        override val id: String,
        override val name: String,
        override val position: Int,
        override val itemsCount: Int,
        override val itemsType: ItemType,
        override val items: List<ServicePackageItem?>
) : ServicePackageFeed

package com.zenrorio.service.model

/**
 * A feed (row) of a service package; items hold null for item kinds that could not be mapped.
 */
interface ServicePackageFeed {
    val id: String
    val name: String
    val position: Int
    val itemsCount: Int
    val itemsType: ItemType
    val items: List<ServicePackageItem?>
}

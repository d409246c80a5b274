package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

/**
 * A channel category of the TV guide; channels may be null until they are loaded.
 */
interface Category {
    val id: String
    val name: String
    val position: Int
    val channels: List<ChannelItem>?
    val categoryIcon: String?
    val categoryType: CategoryType
}

/*
 * Callers fill the directory through the addIn* methods, keyed by category id or by service id.
 * They then read categories, channel lists and the translation between service ids and MDS ids,
 * which works in both directions.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import java.util.HashMap

/**
 * In-memory directory of the TV guide: categories, their channels, the service-id to MDS-id
 * mapping and the channels the account may watch.
 */
interface ChannelDirectory {

    fun addInCategoriesIdToCategoryMap(id: String, category: Category)

    fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String)

    fun addInServiceIdToChannelMap(serviceId: String, channel: ChannelItem)

    fun getCategoriesList(): List<Category>

    fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<ChannelItem>)

    /**
     * Null when no MDS id was added for the service id; getChannelServiceIdByMdsId is the reverse
     * lookup.
     */
    fun getChannelMdsIdByServiceId(serviceId: String): String?

    fun getChannelServiceIdByMdsId(mdsId: String): String?

    fun getChannelsForCategory(
        categoryId: String,
        contentStatuses: HashMap<String, ChannelContentDescription>
    ): List<ChannelItem>?

    fun getChannelsContentIds(): Map<String, String>

    fun getAllowedChannels(): List<Channel>

    fun updateAllowedChannels(contentStatuses: HashMap<String, ChannelContentDescription>)

    fun getCategoryKey(pattern: String): String?

    fun getCategoryName(id: String): String?

    fun getCategoryType(id: String): CategoryType?

    fun clearData()
}

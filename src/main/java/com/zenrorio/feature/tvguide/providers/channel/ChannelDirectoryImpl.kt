/*
 * Keeps an in-memory directory of TV channels and categories, filled through the add methods and
 * read through the lookups. Each map is a synchronized wrapper, and the with helpers take that
 * same wrapper's monitor so that reads spanning several steps, such as copying or iterating, see a
 * consistent map. The service id and mds id maps are filled together, one per direction.
 * updateAllowedChannels rebuilds the allowed list from the channel map and the given content
 * statuses, and getAllowedChannels hands out a copy of it. clearData empties the five maps but
 * leaves allowedChannels as it is.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.walle.ContentStatus
import okhttp3.internal.toImmutableList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

class ChannelDirectoryImpl : ChannelDirectory {

    /**
     * Keyed by mds id with the service id as value, the reverse of serviceIdToMdsIdMap.
     */
    private val channelIdToServiceIdMap: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    private val serviceIdToChannelMap: MutableMap<String, ChannelItem> = Collections.synchronizedMap(HashMap())
    private val serviceIdToMdsIdMap: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    /**
     * LinkedHashMap keeps insertion order, so categories come back in the order they were first
     * added; putting an existing key again keeps its old position.
     */
    private val categoriesIdToChannelsMap: MutableMap<String, List<ChannelItem>> = Collections.synchronizedMap(LinkedHashMap())
    private val categoriesIdToCategoryMap: MutableMap<String, Category> = Collections.synchronizedMap( LinkedHashMap())
    private val allowedChannels: MutableList<Channel> = Collections.synchronizedList(mutableListOf())

    override fun addInCategoriesIdToCategoryMap(id: String, category: Category) {
        categoriesIdToCategoryMap[id] = category
    }

    override fun addInServiceIdToMdsIdMap(serviceId: String, mdsId: String) {
        // Both directions are stored so that either id can be resolved; each put takes only the
        // lock of its own map.
        channelIdToServiceIdMap[mdsId] = serviceId
        serviceIdToMdsIdMap[serviceId] = mdsId
    }

    override fun addInServiceIdToChannelMap(serviceId: String, channel: ChannelItem) {
        serviceIdToChannelMap[serviceId] = channel
    }

    override fun getCategoriesList(): List<Category> {
        // Copies the values while the lock is held, so the caller gets a snapshot that later adds
        // or clears do not change.
        return withCategoryIdToCategory {
            categoriesIdToCategoryMap.values.toList()
        }
    }

    override fun addInCategoriesIdToChannelsMap(categoryId: String, channels: List<ChannelItem>) {
        categoriesIdToChannelsMap[categoryId] = channels
    }

    override fun getChannelMdsIdByServiceId(serviceId: String): String? {
        return withServiceIdToMdsIdMap {
            serviceIdToMdsIdMap[serviceId]
        }
    }

    override fun getChannelServiceIdByMdsId(mdsId: String): String? {
        // Reads the reverse map under the forward map's lock, matching
        // withChannelIdToServiceIdMap.
        return withServiceIdToMdsIdMap {
            channelIdToServiceIdMap[mdsId]
        }
    }

    /**
     * Returns the live values view rather than a copy, so callers must hold the
     * serviceIdToChannelMap lock while they iterate it, as updateAllowedChannels does.
     */
    private fun getChannels(): Collection<ChannelItem> {
        return serviceIdToChannelMap.values
    }

    override fun getChannelsForCategory(
            categoryId: String,
            contentStatuses: HashMap<String,ChannelContentDescription>
    ): List<ChannelItem>? {
        // Returns null for an unknown category. A channel with no entry in contentStatuses passes
        // the second filter, because null is not CS_FORBIDDEN.
        return withCategoryIdToChannelMap {
            categoriesIdToChannelsMap[categoryId]
            ?.filter {
                it.isChannelVisible
            }
            ?.filter {
                contentStatuses[it.contentId]?.live != ContentStatus.CS_FORBIDDEN
            }
            ?.toList()
        }
    }

    override fun getChannelsContentIds(): Map<String, String> {
        return withServiceIdToChannelMap {
            // The key is the content id with hyphens removed, and the value is the id as stored;
            // for example "ab-12" gives "ab12" → "ab-12". If two ids differ only in hyphens,
            // associateBy keeps the last one.
            serviceIdToChannelMap
                .values
                .map { it.contentId }
                .associateBy { it.replace("-", "") }
        }
    }

    override fun getAllowedChannels(): List<Channel> {
        /**
         * [allowedChannels] = channels where channel is visible and its content status
         * has live enabled
         */
        return synchronized(allowedChannels) {
            allowedChannels.toImmutableList()
        }
    }

    override fun updateAllowedChannels(
            contentStatuses: HashMap<String, ChannelContentDescription>
    ) {
        // Clearing and refilling under the list's lock means getAllowedChannels never sees a
        // half-built list. The locks are taken in order: allowedChannels, then
        // serviceIdToChannelMap.
        synchronized(allowedChannels) {
            allowedChannels.clear()
            withServiceIdToChannelMap {
                getChannels().asSequence()
                    .filter(ChannelItem::isChannelVisible)
                    .filter { contentStatuses[it.contentId]?.isLiveEnabled() ?: false }
                    .toCollection(allowedChannels)
            }
        }
    }

    override fun getCategoryKey(pattern: String): String? {
        return withCategoryIdToCategory {
            // Matches category names in insertion order, ignoring case; "sport" matches "Sports
            // HD". With no match it falls back to the first category's id field, and with no
            // categories it returns an empty string, not null.
            categoriesIdToCategoryMap.asSequence()
                .firstOrNull {
                    it.value.name.contains(pattern, true)
                }?.key ?: categoriesIdToCategoryMap.values.firstOrNull()?.id ?: ""
        }
    }

    override fun getCategoryName(id: String): String? {
        return withCategoryIdToCategory {
            categoriesIdToCategoryMap[id]?.name
        }
    }

    override fun getCategoryType(id: String): CategoryType? {
        return withCategoryIdToCategory {
            categoriesIdToCategoryMap[id]?.categoryType
        }
    }

    /**
     * Collections.synchronizedMap uses the wrapper itself as its mutex, so these blocks exclude
     * the wrapper's own put, get and clear calls.
     */
    private inline fun <T> withCategoryIdToCategory(block: () -> T): T = synchronized(categoriesIdToCategoryMap) { block() }
    private inline fun <T> withServiceIdToChannelMap(block: () -> T): T = synchronized(serviceIdToChannelMap) { block() }
    private inline fun <T> withServiceIdToMdsIdMap(block: () -> T): T = synchronized(serviceIdToMdsIdMap) { block() }
    // channelIdToServiceIdMap shares the lock of serviceIdToMdsIdMap
    private inline fun <T> withChannelIdToServiceIdMap(block: () -> T): T = synchronized(serviceIdToMdsIdMap) { block() }
    private inline fun <T> withCategoryIdToChannelMap(block: () -> T): T = synchronized(categoriesIdToChannelsMap) { block() }

    @Synchronized
    override fun clearData() {
        withServiceIdToChannelMap {
            serviceIdToChannelMap.clear()
        }
        withServiceIdToMdsIdMap {
            serviceIdToMdsIdMap.clear()
        }
        withChannelIdToServiceIdMap {
            channelIdToServiceIdMap.clear()
        }
        withCategoryIdToCategory {
            categoriesIdToCategoryMap.clear()
        }
        withCategoryIdToChannelMap {
            categoriesIdToChannelsMap.clear()
        }
    }
}

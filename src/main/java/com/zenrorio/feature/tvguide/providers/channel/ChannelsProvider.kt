/*
 * Declares the channel provider contract for the TV guide, extending ChannelsRepository and
 * ChannelsApi with lookups by service id and mds id, category queries, per-channel content status
 * and change notifications. Changes are published through BehaviorSubjects, which give their
 * latest value to each new subscriber, and through a SingleLiveEvent. Several lookups mirror
 * ChannelDirectory, such as getCategoryKey, getCategoryName and getCategoryType. The start, fetch
 * and finish methods drive a repeating full channel update and its subscriptions.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.ContentDescription
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface ChannelsProvider : ChannelsRepository, ChannelsApi {
    fun init()
    fun getChannel(serviceId: String): Channel?
    fun getChannelsChangedObservable(): BehaviorSubject<SubjectValues>
    fun getContentStatusChangedSubject(): BehaviorSubject<SubjectValues>
    fun getContentStatusLiveData(): SingleLiveEvent<SubjectValues>
    fun getCategoriesWithFavorites(): List<Category>
    fun getChannelsForCategory(categoryId: String): List<ChannelItem>?
    fun getCategoryIdForChannel(channel: Channel): Single<String>
    fun getChannelServiceIdByMdsId(channelId: String): String?
    fun getChannelMdsIdByServiceId(serviceId: String): String?
    fun getContentStatusForChannel(contentId: String): ChannelContentDescription
    fun getAllCategoryKey(): String
    fun getFirstCategoryKey(): String?
    fun getCategoryKey(pattern: String): String?
    fun getCategoryName(id: String): String?
    fun getCategoryType(id: String): CategoryType?
    fun getCategories(): List<Category>
    fun getStatusesForOneChannel(contentId: String): ContentDescription?
    fun getInfoChannelLcn(): Int
    fun getFavoritePosition(): Int
    fun startIntervalFullChannelsUpdate()
    fun fetchCategoriesWithChannels()
    fun finishIntervalFullChannelsUpdate()
    fun finishSubscriptions()

    companion object {
        const val INFO_CHANNEL_LCN = 0
        val TAG = "ChannelsProvider"
    }
}

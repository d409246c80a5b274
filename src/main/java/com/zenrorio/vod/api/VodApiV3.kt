/*
 * Declares the version 3 VOD calls for feeds, feed items and collection contents alongside
 * ActionsApi. The nullable paging and type arguments default to null.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodItem

interface VodApiV3 : ActionsApi {
    /**
     * Platform has a default but comes before the required limit, so a call that skips platform
     * must pass limit by name.
     */
    suspend fun loadVodFeeds(
        section: String,
        timezone: String,
        platform: String = Constant.PLATFORM,
        limit: Int,
        offset: Int = 0,
    ): Item.ReceiveArrayItem<DTOVodFeeds>

    suspend fun getFeedItems(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null,
        vodTypes: String? = null,
        platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOVodItem>

    suspend fun loadVodCollectionContentItems(
        collectionId: String,
        limit: Int? = null,
        offset: Int? = null,
        platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>
}

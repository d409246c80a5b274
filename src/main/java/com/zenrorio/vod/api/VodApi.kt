package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem

/**
 * The VOD calls shared by the sections (films, serials); platform arguments default to
 * Constant.PLATFORM.
 */
interface VodApi : ActionsApi {

    suspend fun loadBanner(platform: String = Constant.PLATFORM): Item.ReceiveArrayItem<DTOFeeds>

    suspend fun loadRecommendations(
        metadataId: String,
        platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOVodItem>

    suspend fun loadGenres(platform: String = Constant.PLATFORM): Item.ReceiveArrayItem<DTOVodGenres>

    /**
     * Feeds of the section together with their vod items (included).
     */
    suspend fun loadFeeds(platform: String = Constant.PLATFORM): Item.ReceiveArrayItem<DTOVodFeeds>

    suspend fun loadSeasonsSerialMetadata(id: String): Item.ReceiveArrayItem<DTOVodDataImpl>

    suspend fun loadMetadata(id: String): Item.ReceiveSingleItem<DTOVodDataImpl>
}

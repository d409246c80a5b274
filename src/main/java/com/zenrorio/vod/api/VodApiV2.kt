/*
 * Defines the version 2 VOD calls on top of ActionsApi, hiding the transport behind suspending
 * methods. Every result is wrapped in an Item envelope holding one or many DTOs. Platform defaults
 * to Constant.PLATFORM and the filmography offset defaults to 0. Implementations inherit these
 * defaults, so callers may omit those arguments.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem

interface VodApiV2 : ActionsApi {

    suspend fun loadBanner(platform: String = Constant.PLATFORM): Item.ReceiveArrayItem<DTOFeeds>

    suspend fun loadSeasonsSerialMetadata(id: String): Item.ReceiveArrayItem<DTOVodDataImpl>

    suspend fun loadGenres(platform: String = Constant.PLATFORM): Item.ReceiveArrayItem<DTOVodGenres>

    suspend fun loadRecommendations(
        metadataId: String,
        platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOVodItem>

    suspend fun loadMetadata(id: String): Item.ReceiveSingleItem<DTOVodDataImpl>

    suspend fun loadVodsForPersonRole(
        personId: String,
        personPost: String,
        offset: Int = 0,
    ): Item.ReceiveArrayItem<DTOVodItem>
}

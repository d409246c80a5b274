/*
 * Retrofit endpoint definitions for showcase data: feeds, VOD genre groups, recommendations for
 * one feed, and feed rows with their recommendations included. Each call suspends, sends a
 * Domain-Name header of baseHost and returns a ReceiveArrayItem wrapper of DTOs. platform defaults
 * to Constant.PLATFORM, and the paged calls default to MAX_PAGINATION_ITEMS per page.
 */
package com.zenrorio.showcase.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.vod.model.DTOVodGenres
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ShowcaseApi {

    /**
     * feedGroup is sent with encoded = true, so Retrofit does not percent-encode it and callers
     * must pass it already encoded.
     */
    @GET("feeds/?include=type")
    @Headers("Domain-Name: baseHost")
    suspend fun loadFeeds(
        @Query("filter[feed_group]", encoded = true) feedGroup: String,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("page[limit]") limit: Int = MAX_PAGINATION_ITEMS,
        @Query("page[offset]") offset: Int = 0
    ): Item.ReceiveArrayItem<DTOFeeds>

    @GET("vod/genre-groups/")
    @Headers("Domain-Name: baseHost")
    suspend fun loadGenres(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOVodGenres>

    @GET("recommendations/?include=program,promotion&is_serials_included=true")
    @Headers("Domain-Name: baseHost")
    suspend fun loadRecommendationsForFeedId(
        @Query("filter[feed]", encoded = true) feedGroup: String,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTORecommendations>

    /**
     * The interpolated constant makes the path feeds/?include=recommendations,type, so each feed
     * arrives with its recommendations. A null limit makes Retrofit leave out page[limit].
     */
    @GET("feeds/?include=$RECOMMENDATIONS,type")
    @Headers("Domain-Name: baseHost")
    suspend fun loadTopBannersRow(
        @Query("filter[feed_group]", encoded = true) feedGroup: String,
        @Query("is_serials_included") isSerialsIncluded: Boolean = false,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("page[limit]") limit: Int? = MAX_PAGINATION_ITEMS,
    ): Item.ReceiveArrayItem<DTOFeeds>

    companion object {
        const val MAX_ITEMS = 50
        private const val INCLUDE_VOD_ITEMS = "vod_items"
        private const val RECOMMENDATIONS = "recommendations"
        // With the default offset of 0, loadFeeds returns the first five feeds, and the next page
        // starts at offset 5.
        const val MAX_PAGINATION_ITEMS = 5
    }
}

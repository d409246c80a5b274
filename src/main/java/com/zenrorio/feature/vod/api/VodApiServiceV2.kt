/*
 * Declares Retrofit endpoints for the VOD catalogue: genre groups and their items, feed items,
 * metadata, recommendations, purchases, actions and lists fetched by link. Every call sends
 * platform=smarttv unless the caller overrides it. Suspend functions and Singles that return a
 * bare body fail on non-2xx replies, while those returning Response hand back every reply with its
 * status. Singles send no request until they are subscribed.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.DTOVodPurchase

import io.reactivex.Single

import java.io.IOException

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface VodApiServiceV2 {
    /**
     * The vod_type filter defaults to serial_with_season, the same default getGenresWithOffset
     * uses. A non-2xx reply throws HttpException from the suspend call.
     */
    @GET("vod/items")
    @Headers("Domain-Name: baseHost")
    suspend fun getGenreMovies(
        @Query("filter[genre_group]") groupId: String,
        @Query("filter[vod_type]") filterVodType: String = "serial_with_season",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * Wrapping the body in Response means the Single emits a value even for error codes, so
     * callers must check isSuccessful before reading body().
     */
    @GET("vod/metadata/{id}/?include=staff")
    @Headers("Domain-Name: baseHost")
    fun getItemVodMetadata(
        @Path("id") filmId: String,
        @Query("platform") platform: String = "smarttv"
    ): Single<Response<Item.ReceiveSingleItem<DTOVodDataImpl>>>

    /**
     * The body is returned directly, so an HTTP error surfaces as an exception.
     * is_serials_included is sent as true unless the caller passes false.
     */
    @GET("vod/metadata/{metadata_id}/recommendations/")
    @Headers("Domain-Name: baseHost")
    suspend fun getRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("platform") platform: String = "smarttv",
        @Query("is_serials_included") isSerialsIncluded: Boolean = true
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * The same recommendations as getRecommendations, as a Single of the whole HTTP response.
     */
    @GET("vod/metadata/{metadata_id}/recommendations/")
    @Headers("Domain-Name: baseHost")
    fun getRecommendationsResponse(
        @Path("metadata_id") metadataId: String,
        @Query("platform") platform: String = "smarttv",
        @Query("is_serials_included") isSerialsIncluded: Boolean = true
    ): Single<Response<Item.ReceiveArrayItem<DTOVodItem>>>

    /**
     * The VOD feeds of one section ("main" for films, "serials" for serials), with their items
     * included.
     */
    @GET("vod/feeds/?include=vod_items")
    @Headers("Domain-Name: baseHost")
    fun getVodObjects(
        @Query("filter[section]") section: String,
        @Query("platform") platform: String = "smarttv"
    ): Single<Response<Item.ReceiveArrayItem<DTOVodFeeds>>>

    /**
     * One page of the items of a VOD feed, limited to the given comma-separated VOD types.
     */
    @GET("vod/items/")
    @Headers("Domain-Name: baseHost")
    suspend fun getFeedMovies(
        @Query("filter[vod_feed]") feedId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[vod_type]") vodTypes: String,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * Unlike getGenreMovies, this call returns a Response, so callers inspect the status and body
     * themselves. Null limit or offset values are omitted from the query.
     */
    @GET("vod/genre-groups/")
    @Headers("Domain-Name: baseHost")
    suspend fun getGenresWithOffset(
        @Query("filter[vod_type]") filterVodType: String = "serial_with_season",
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Response<Item.ReceiveArrayItem<DTOVodGenres>>

    /**
     * The result uses DTOVodGenres from com.zenrorio.feature.vod.model, not the
     * com.zenrorio.vod.model class imported above.
     */
    @GET("vod/genre-groups/")
    @Headers("Domain-Name: baseHost")
    fun getVodGenres(
        @Query("platform") platform: String = "smarttv"
    ): Single<Array<com.zenrorio.feature.vod.model.DTOVodGenres>>

    @GET
    @Throws(IOException::class)
    suspend fun loadMetaDataViaLink(
        @Url link: String,
        @Query("filter[timezone]") timezone: String?,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * A null drmToken leaves out the X-DRM-Token header. A failed reply errors the Single, because
     * no Response wrapper is used.
     */
    @GET("vod/purchases/")
    @Headers("Domain-Name: baseHost")
    fun getBoughtMetadata(
        @Header("X-DRM-Token") drmToken: String? = null,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("is_serials_included") isSerial: Boolean = true,
        @Query("platform") platform: String = "smarttv"
    ): Single<Item.ReceiveArrayItem<DTOVodPurchase>> //возвращает json с массивом вайсов DTOVodPurchase

    /**
     * Sends two platform parameters: platform-id defaults to ANDROID-TV and platform defaults to
     * smarttv. acceptableActions has no default and follows defaulted parameters, so Kotlin
     * callers must name it. A null dreid or drmToken is left out of the request.
     */
    @GET("vod/action/{id}/")
    @Headers("Domain-Name: baseHost")
    fun getActionForVodMetadata(
        @Path("id") filmId: String,
        @Query("dreid") dreid: String? = null,
        @Header("X-DRM-Token") drmToken: String? = null,
        @Query("platform-id") platform: String = "ANDROID-TV",
        @Query("acceptable-actions") acceptableActions: String,
        @Query("platform") platformConstant: String = "smarttv"
    ): Single<Response<Item.ReceiveSingleItem<DTOVodActions>>>
}

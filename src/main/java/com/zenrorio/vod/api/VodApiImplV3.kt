/*
 * Binds VodApiV3 and the shared actions call to Retrofit GET endpoints for sections of VOD feeds,
 * the items of a single feed, collection contents and available actions. Each request carries the
 * same Domain-Name header. Paging is expressed through the page[limit] and page[offset] query
 * parameters.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodItem
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface VodApiImplV3 : VodApiV3 {

    @Headers("Domain-Name: baseHost")
    @GET("vod/feeds/?include=$INCLUDE_VOD_ITEMS")
    override suspend fun loadVodFeeds(
        @Query("filter[section]") section: String,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String,
        @Query("page[limit]") limit: Int,
        @Query("page[offset]") offset: Int,
    ): Item.ReceiveArrayItem<DTOVodFeeds>

    /**
     * Retrofit leaves out any query parameter whose value is null, so the null defaults from
     * VodApiV3 request this endpoint without paging or a type filter.
     */
    @Headers("Domain-Name: baseHost")
    @GET("vod/items/")
    override suspend fun getFeedItems(
        @Query("filter[vod_feed]") feedId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[vod_type]") vodTypes: String?,
        @Query("platform") platform: String,
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * The placeholder expands to {metadata_id}, which must equal the Path name below. Both read
     * the same constant, so they cannot drift apart.
     */
    @Headers("Domain-Name: baseHost")
    @GET("vod/action/{$ARG_METADATA_ID}/")
    override suspend fun loadActions(
        @Path(ARG_METADATA_ID) metadataId: String,
        @Query(ARG_DRE_ID) dreId: String,
        @Query(ARG_PLATFORM_id) platformId: String,
        @Query(ARG_ACCEPTABLE_ACTIONS) acceptableActions: String,
    ): Item.ReceiveSingleItem<DTOVodActions>

    @Headers("Domain-Name: baseHost")
    @GET("vod/collection-content-items/")
    override suspend fun loadVodCollectionContentItems(
        @Query("filter[vod_collection]") collectionId: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String,
    ): Item.ReceiveArrayItem<DTOVodCollectionItem>

    /**
     * These query names match the literal strings used by loadActions in VodApiImplV2.
     */
    companion object {
        private const val INCLUDE_VOD_ITEMS = "vod_items"
        private const val ARG_METADATA_ID = "metadata_id"
        private const val ARG_DRE_ID = "dreid"
        private const val ARG_PLATFORM_id = "platform-id"
        private const val ARG_ACCEPTABLE_ACTIONS = "acceptable-actions"
    }
}

/*
 * Declares the Retrofit endpoints behind VodApiV2 plus the shared actions call: banner feeds,
 * genres, serial metadata and seasons, recommendations, person filmographies and the next episode.
 * Every method is a suspending GET that sends the same Domain-Name header and returns an Item
 * envelope of DTOs. Include lists and the feed group come from companion constants interpolated
 * into the annotation strings at compile time, so they must stay const.
 */
package com.zenrorio.vod.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface VodApiImplV2 : VodApiV2 {

    /**
     * The platform query is appended after the fixed filter and include parameters. Its default
     * Constant.PLATFORM comes from VodApiV2, since an override cannot redeclare default values.
     */
    @Headers("Domain-Name: baseHost")
    @GET("feeds/?filter[feed_group]=$FEED_GROUP&include=$RECOMMENDATIONS,type")
    override suspend fun loadBanner(
        @Query("platform") platform: String,
    ): Item.ReceiveArrayItem<DTOFeeds>

    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{serial_id}/seasons/?include=$INCLUDE_EPISODES")
    override suspend fun loadSeasonsSerialMetadata(
        @Path("serial_id") id: String,
    ): Item.ReceiveArrayItem<DTOVodDataImpl>

    @Headers("Domain-Name: baseHost")
    @GET("vod/genre-groups/")
    override suspend fun loadGenres(@Query("platform") platform: String): Item.ReceiveArrayItem<DTOVodGenres>

    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{metadata_id}/recommendations/?is_serials_included=true")
    override suspend fun loadRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("platform") platform: String,
    ): Item.ReceiveArrayItem<DTOVodItem>

    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{serial_id}/?include=$INCLUDE_EPISODES,staff")
    override suspend fun loadMetadata(@Path("serial_id") id: String): Item.ReceiveSingleItem<DTOVodDataImpl>

    @Headers("Domain-Name: baseHost")
    @GET("vod/action/{metadata_id}/")
    override suspend fun loadActions(
        @Path("metadata_id") metadataId: String,
        @Query("dreid") dreId: String,
        @Query("platform-id") platformId: String,
        @Query("acceptable-actions") acceptableActions: String,
    ): Item.ReceiveSingleItem<DTOVodActions>

    @Headers("Domain-Name: baseHost")
    @GET("vod/items/?is_serials_included=true")
    override suspend fun loadVodsForPersonRole(
        @Query("filter[person]") personId: String,
        @Query("filter[person_post]") personPost: String,
        @Query("page[offset]") offset: Int,
    ): Item.ReceiveArrayItem<DTOVodItem>

    /**
     * This method is not declared on VodApiV2, so callers must hold this interface type to reach
     * it.
     */
    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{currentEpisodeId}/next-episode")
    suspend fun loadNextEpisode(@Path("currentEpisodeId") currentEpisodeId: String): Item.ReceiveSingleItem<DTOVodDataImpl>

    companion object {
        private const val INCLUDE_EPISODES = "episodes"
        private const val INCLUDE_SEASONS = "seasons"
        private const val RECOMMENDATIONS = "recommendations"

        // Unlike the include constants, this one is public, so code outside the interface can
        // refer to the same feed group that loadBanner filters on.
        const val FEED_GROUP = "Serial_SmartTV"
    }
}

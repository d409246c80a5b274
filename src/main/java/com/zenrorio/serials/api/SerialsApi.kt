/*
 * Declares the Retrofit endpoints for serials: banners, feeds, genres, recommendations, seasons
 * with episodes, metadata, playback actions and the next episode. Every call is suspend, carries
 * the same Domain-Name header value, and returns the shared Item wrappers as an array or a single
 * item. Most methods override VodApi, so callers typed against VodApi reach these serial paths,
 * while loadNextEpisode exists only here.
 */
package com.zenrorio.serials.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.api.VodApi
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface SerialsApi : VodApi {

    /**
     * The feed group and include values are written into the path itself, and Retrofit appends the
     * platform query after them.
     */
    @Headers("Domain-Name: baseHost")

    @GET("feeds/?filter[feed_group]=Serial_SmartTV&include=recommendations,type")
    override suspend fun loadBanner(
        @Query("platform") platform: String
    ): Item.ReceiveArrayItem<DTOFeeds>

    @GET("vod/metadata/{metadata_id}/recommendations/?is_serials_included=true")
    @Headers("Domain-Name: baseHost")

    override suspend fun loadRecommendations(
        @Path("metadata_id") metadataId: String,
        @Query("platform") platform: String,
    ): Item.ReceiveArrayItem<DTOVodItem>


    /*
    To load Genres
     */
    @GET("vod/genre-groups/")
    @Headers("Domain-Name: baseHost")
    override suspend fun loadGenres(@Query("platform") platform: String)
            : Item.ReceiveArrayItem<DTOVodGenres>

    /*
       To load all serial feeds together with their vod items
        */
    @GET("vod/feeds/?filter[section]=serials&is_serials_included=true&include=vod_items")
    @Headers("Domain-Name: baseHost")
    override suspend fun loadFeeds(@Query("platform") platform: String)
            : Item.ReceiveArrayItem<DTOVodFeeds>

    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{serial_id}/seasons/?include=episodes")
    override suspend fun loadSeasonsSerialMetadata(@Path("serial_id") id: String):
            Item.ReceiveArrayItem<DTOVodDataImpl>

    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{serial_id}?include=episodes")
    override suspend fun loadMetadata(@Path("serial_id") id: String):
            Item.ReceiveSingleItem<DTOVodDataImpl>

    /**
     * The Kotlin parameter names differ from the wire keys dreid, platform-id and
     * acceptable-actions; the annotation strings are what the server receives.
     */
    @Headers("Domain-Name: baseHost")
    @GET("vod/action/{metadata_id}/")
    override suspend fun loadActions(
        @Path("metadata_id") metadataId: String,
        @Query("dreid") dreId: String,
        @Query("platform-id") platform: String,
        @Query("acceptable-actions") acceptableActions: String
    ): Item.ReceiveSingleItem<DTOVodActions>


    /**
     * Declared without override, so it is reachable only through a SerialsApi reference.
     */
    @Headers("Domain-Name: baseHost")
    @GET("vod/metadata/{currentEpisodeId}/next-episode")
    suspend fun loadNextEpisode(@Path("currentEpisodeId") currentEpisodeId: String):
            Item.ReceiveSingleItem<DTOVodDataImpl>

    /**
     * These constants repeat values that appear literally in the annotation paths above, so
     * editing a constant does not change any request.
     */
    companion object {
        const val FEED_GROUP = "Serial_SmartTV"
        private const val FEED_FILTER = "serials"
        private const val RECOMMENDATIONS = "recommendations"
        private const val INCLUDE_EPISODES = "episodes"
        private const val INCLUDE_VOD_ITEMS = "vod_items"
        private const val INCLUDE_SEASONS = "seasons"
    }
}

/*
 * Declares Retrofit endpoints for showcase feeds and their recommendations, parsed as JSON:API
 * ArrayDocuments. Feed ids returned by the feed endpoints are what getRecommendations expects as
 * filter[feed]. Every request sends the "Domain-Name: baseHost" header and defaults for platform
 * and page limit.
 */
package com.zenrorio.feature.showcase.api

import com.zenrorio.feature.showcase.model.DTOFeeds
import com.zenrorio.feature.showcase.model.DTORecomendation
import io.reactivex.Observable
import io.reactivex.Single
import moe.banana.jsonapi2.ArrayDocument
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Sent as a string query value, so each request asks for a page limit of 50.
 */
private const val maxItems = "50"

interface ShowcaseApiService {
    @GET("feeds/?include=type")
    @Headers("Domain-Name: baseHost")
    fun getRecomendationFeeds(
        @Query("filter[feed_group]", encoded = true)
        feedGroup: String,
        @Query("filter[timezone]")
        timezone: String,
        @Query("platform")
        platform: String = "smarttv",
        @Query("page[limit]")
        limit: String = maxItems
    ): Observable<ArrayDocument<DTOFeeds>>

    /**
     * Same query as getRecomendationFeeds, delivered as a Single for callers that want all feeds
     * at once.
     */
    @GET("feeds/?include=type")
    @Headers("Domain-Name: baseHost")
    fun getRecomendationFeedsSingle(
        @Query("filter[feed_group]", encoded = true)
        feedGroup: String,
        @Query("filter[timezone]")
        timezone: String,
        @Query("platform")
        platform: String = "smarttv",
        @Query("page[limit]")
        limit: String = maxItems
    ): Single<ArrayDocument<DTOFeeds>>

    /**
     * The include parameter pulls channel, program and promotion resources into the same document;
     * the feed id is marked encoded, so Retrofit does not percent-encode it.
     */
    @GET("recommendations/?include=channel,program,promotion&is_serials_included=true")
    @Headers("Domain-Name: baseHost")
    fun getRecommendations(
        @Query("filter[feed]", encoded = true)
        restFeedsId: String,
        @Query("filter[timezone]")
        timezone: String,
        @Query("platform")
        platform: String = "smarttv",
        @Query("page[limit]")
        limit: String = maxItems
    ): Observable<ArrayDocument<DTORecomendation>>

}

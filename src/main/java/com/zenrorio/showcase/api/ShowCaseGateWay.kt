/*
 * Gateway contract for showcase content: home, VOD and serial feeds and banners, genres,
 * collections, catch-up, continue-watching and per-feed-line recommendations. Every method
 * suspends, and all but loadPopularChannels wrap their result in CoroutineResult, so callers map
 * or unwrap failures, while loadPopularChannels hands back a bare list.
 */
package com.zenrorio.showcase.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface ShowCaseGateWay {

    suspend fun getHomeFeedLineContinueWatch(feedId: String, afterTime: String? = null): CoroutineResult<List<RecommendationImpl.WatchHistory>>

    suspend fun loadCatchup(feedId: String): CoroutineResult<List<RecommendationImpl.Film.Catchup>>

    suspend fun loadCollection(feedId: String, pagination: Pagination? = null): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>>

    suspend fun loadGenres(): CoroutineResult<ShowCase.FeedLine.Genre>

    /**
     * The Banners value may be null even inside a successful result, so callers check both the
     * result and its content.
     */
    suspend fun loadHomeBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadHomeFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult>

    suspend fun loadPopularChannels(
        feedId: String
    ): List<RecommendationImpl.Banner>

    /**
     * feedOffset is a required non-null Int, while the row type, name and pagination URL may be
     * absent.
     */
    suspend fun loadRecommendationsForFeedLine(
        feedType: RecommendationRowType?,
        feedId: String,
        name: String?,
        paginationUrl: String?,
        feedOffset: Int,
    ): CoroutineResult<ShowCase.FeedLine.Recommendation>

    suspend fun loadSerialFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult>

    suspend fun loadSerialsBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadVodBanners(): CoroutineResult<ShowCase.Banners?>

    suspend fun loadVodFeeds(
        pagination: Pagination?
    ): CoroutineResult<FeedsResult>
}

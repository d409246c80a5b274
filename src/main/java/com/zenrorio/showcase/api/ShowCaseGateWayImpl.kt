/*
 * Loads the showcase content behind the home, serial and VOD screens: feed rows, banner rows,
 * genres, catch-up programs, continue-watch history, popular channels and VOD collections. Most
 * methods wrap a remote call in suspendRunCatching, so a thrown error comes back as a failed
 * CoroutineResult, and then map the raw response into ShowCase or RecommendationImpl models
 * through an injected mapper. The paged feed loaders take limit and offset from the caller's
 * Pagination and return the server's pagination from MetaPagination meta. Recommendation rows
 * resolve each item against the response's included list through getParam before mapping, and
 * dropped items leave no gap. Every showcase request carries the timezone postfix from
 * TimezoneInteractor.
 */
package com.zenrorio.showcase.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.map
import com.zenrorio.kotlinutil.mapSuspend
import com.zenrorio.kotlinutil.onFailure
import com.zenrorio.kotlinutil.suspendRunCatching
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.logd
import com.zenrorio.showcase.mapping.ContinueWatchItemToRecommendationItem
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.util.Logger
import com.zenrorio.v1.api.ShowcaseApiV1
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.relation.RelationRecommendations
import com.zenrorio.watch.history.WatchHistoryGateway

/**
 * Stateless apart from its injected APIs and mappers, so calls may run in any order; maxPageItems
 * is the page size used when a feed loader gets no Pagination.
 */
class ShowCaseGateWayImpl(
    private val logger: Logger,
    private val showcaseApi: ShowcaseApi,
    private val showcaseApiV1: ShowcaseApiV1,
    private val vodApiV3: VodApiV3,
    private val channelsApi: ChannelsApi,
    private val watchHistoryGateway: WatchHistoryGateway,
    private val arrayItemToBanner: ArrayItemToBannerMapper,
    private val arrayItemToRecommendationShowCasesMapper: ArrayItemToRecommendationShowCasesMapper,
    internal val toRecommendation: DTORecommendationsToRecommendation,
    private val arrayItemToVodFeedMapper: ArrayItemToVodFeedMapper,
    private val arrayItemToGenres: ArrayItemToGenresMapper,
    private val continueWatchItemToRecommendationItem: ContinueWatchItemToRecommendationItem,
    private val programToRecommendation: ProgramToRecommendation,
    private val toVodCollection: DtoVodItemToCollection,

    private val maxPageItems: Int = 5
) : ShowCaseGateWay, TimezoneInteractor {

    /**
     * Feed group and section names sent to the showcase and VOD APIs to choose which server-side
     * row set is returned.
     */
    companion object {
        private const val TAG = "ShowCaseGateWayImpl"
        private const val FEED_GROUP = "Smart_TV"
        private const val FEED_GROUP_RECOMMENDATION = "HomePageFeed"
        private const val SERIALS_FEED_GROUP = "Serial_SmartTV"
        private const val VOD_FEED_GROUP = "VOD_SmartTV"
        private const val SECTION_SERIAL = "serials"
        private const val SECTION_MAIN = "main"
    }

    override suspend fun loadHomeFeeds(pagination: Pagination?): CoroutineResult<FeedsResult> {
        // Offset comes from nextPage, not offset, so a null pagination asks for limit 5 and offset
        // 0 with the default maxPageItems.
        return suspendRunCatching { showcaseApi.loadFeeds(FEED_GROUP_RECOMMENDATION, getTimezonePostfix(), limit = pagination?.limit ?: maxPageItems, offset = pagination?.nextPage ?: 0) }
            .mapSuspend {
                // Pagination is null when the response meta is not MetaPagination.
                FeedsResult(
                    arrayItemToRecommendationShowCasesMapper(it),
                    (it.meta as? MetaPagination)?.pagination
                )
            }
    }

    override suspend fun loadHomeBanners(): CoroutineResult<ShowCase.Banners?> {
        val startTime = System.currentTimeMillis()
        // Only the first row of the Smart_TV group is used; its id, name and position drive a
        // second request for that row's items. An empty row list, or a failed second request
        // (turned into null by getOrNull), gives a successful result holding null rather than a
        // failure.
        return loadFeeds(FEED_GROUP)
            .mapSuspend { receiveArrayItem ->
                receiveArrayItem
                    .data
                    .firstOrNull()
                    ?.let { topBanner ->
                        loadRecommendationsForBannerLine(
                            topBanner.id,
                            topBanner.attributes.name,
                            topBanner.attributes.position,
                        ).getOrNull()
                    }
            }.also {
                // Logged for success and failure alike; the time includes both the row request and
                // the nested recommendations request.
                logd("${"loadHomeBanners FINISHED for"} : ${System.currentTimeMillis() - startTime} ms", TAG)
            }
    }

    override suspend fun loadCollection(feedId: String, pagination: Pagination?): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>> {
        return suspendRunCatching {
            // Limit and offset are passed through as given and may be null, unlike the feed
            // loaders, which use nextPage and defaults. Null items in the response are dropped
            // before mapping.
            vodApiV3.getFeedItems(feedId, pagination?.limit, pagination?.offset)
        }
            .onFailure {
                // The failure is only logged; the returned result stays failed.
                logger.e(TAG, "Failed to load VOD collection for feedId=$feedId", it)
            }
            .mapSuspend { collection ->
                PaginationDataImpl((collection.meta as? MetaPagination)?.pagination as GridPagination?,
                    collection.data.mapNotNull { item -> item?.let{ toVodCollection(it) } })
            }
    }

    /**
     * The whole serial banner response is handed to the banner mapper, unlike the home banners,
     * which need a second request.
     */
    override suspend fun loadSerialsBanners(): CoroutineResult<ShowCase.Banners?> {
        return loadFeeds(SERIALS_FEED_GROUP)
            .mapSuspend { receiveArrayItem ->
                arrayItemToBanner(receiveArrayItem)
            }
    }

    /**
     * Same flow as the serial banners, using the VOD feed group.
     */
    override suspend fun loadVodBanners(): CoroutineResult<ShowCase.Banners?> {
        return loadFeeds(VOD_FEED_GROUP)
            .mapSuspend { receiveArrayItem ->
                arrayItemToBanner(receiveArrayItem)
            }
    }

    /**
     * Every caller passes only the feed group, so serials are always included; the suppression
     * silences that warning.
     */
    @Suppress("SameParameterValue")
    private suspend fun loadFeeds(
        feedGroup: String,
        isSerialsIncluded: Boolean = true
    ) = suspendRunCatching {
        // The timer covers only the API call, because the log runs in also before the result is
        // wrapped.
        val startTime = System.currentTimeMillis()
        showcaseApi.loadTopBannersRow(feedGroup, isSerialsIncluded, getTimezonePostfix())
            .also {
                logd("${"loadFeeds"} : ${System.currentTimeMillis() - startTime} ms", TAG)
            }
    }

    /**
     * Same paging rules as loadHomeFeeds, but reads the serials section from the VOD API and maps
     * rows with the VOD feed mapper.
     */
    override suspend fun loadSerialFeeds(pagination: Pagination?): CoroutineResult<FeedsResult> {
        return suspendRunCatching {
            vodApiV3.loadVodFeeds(SECTION_SERIAL, getTimezonePostfix(), limit = pagination?.limit ?: maxPageItems, offset = pagination?.nextPage ?: 0)
        }.mapSuspend {
            FeedsResult(
                arrayItemToVodFeedMapper(it),
                (it.meta as? MetaPagination)?.pagination
            )
        }
    }

    /**
     * Identical to loadSerialFeeds except for the main section.
     */
    override suspend fun loadVodFeeds(pagination: Pagination?): CoroutineResult<FeedsResult> {
        return suspendRunCatching {
            vodApiV3.loadVodFeeds(SECTION_MAIN, getTimezonePostfix(), limit = pagination?.limit ?: maxPageItems, offset = pagination?.nextPage ?: 0)
        }.mapSuspend {
            FeedsResult(
                arrayItemToVodFeedMapper(it),
                (it.meta as? MetaPagination)?.pagination
            )
        }
    }

    /**
     * Genres come unpaged in one response, mapped in a single step.
     */
    override suspend fun loadGenres(): CoroutineResult<ShowCase.FeedLine.Genre> {
        return suspendRunCatching {
            showcaseApi.loadGenres(getTimezonePostfix())
        }.map { receiveArrayItem ->
            arrayItemToGenres(receiveArrayItem)
        }
    }

    /**
     * feedId is not sent to the API; it only goes into each mapped item so it can refer back to
     * its row. Failures are logged and passed on.
     */
    override suspend fun loadCatchup(feedId: String): CoroutineResult<List<RecommendationImpl.Film.Catchup>> {
        return suspendRunCatching {
            showcaseApiV1.loadCatchup(getTimezonePostfix())
        }.onFailure {
            logd("loadCatchup: failed: $it", TAG)
        }.mapSuspend { programArray ->
            logd("loadCatchup: $programArray", TAG)
            // Indexes count only non-null programs, so data of [p0, null, p1] gives positions 0
            // and 1. Each mapped item is cast to Catchup.
            programArray.data.filterNotNull().mapIndexed { index, program ->
                programToRecommendation(
                    ProgramToRecommendation.Param(
                        feedId,
                        index,
                        program
                    )
                ) as RecommendationImpl.Film.Catchup
            }
        }
    }

    /**
     * afterTime is passed to the history gateway unchanged, and that gateway's result is used
     * directly, with no extra catching here. Items are indexed after nulls are dropped, as in
     * loadCatchup.
     */
    override suspend fun getHomeFeedLineContinueWatch(feedId: String, afterTime: String?): CoroutineResult<List<RecommendationImpl.WatchHistory>> {
        return watchHistoryGateway.getContinueWatchHistoryItems(afterTime)
            .mapSuspend { watchHistoryArray ->
                watchHistoryArray.data
                    .filterNotNull().mapIndexed { index, item ->
                        continueWatchItemToRecommendationItem(
                            ContinueWatchItemToRecommendationItem.Param(
                                feedId, index, item
                            )
                        ) as RecommendationImpl.WatchHistory
                    }
            }
    }

    /**
     * Returns a plain list: any error gives an empty list instead of a failure. A missing poster
     * becomes an empty string, and each channel's index is its order in the response.
     */
    override suspend fun loadPopularChannels(feedId: String): List<RecommendationImpl.Banner> {
        return suspendRunCatching {
            channelsApi.getPopularChannels()
        }
            .getOrDefault(emptyList()).mapIndexed { index, channel ->
                RecommendationImpl.Banner.Channel(
                    index,
                    channel.posterUrl ?: "",
                    channel.name,
                    RecommendationRelation.Channel(
                        feedId,
                        channel.id
                    )
                )
            }

    }

    /**
     * Both outcomes share one request; feedType only decides which FeedLine variant wraps the
     * items.
     */
    override suspend fun loadRecommendationsForFeedLine(
        feedType: RecommendationRowType?,
        feedId: String,
        name: String?,
        feedLink: String?,
        position: Int
    ): CoroutineResult<ShowCase.FeedLine.Recommendation> {
        // Measures only the request, because the log runs in also before mapping.
        val startTime = System.currentTimeMillis()
        return suspendRunCatching {
            showcaseApi
                .loadRecommendationsForFeedId(feedId, getTimezonePostfix()).also {
                    logd("${"loadRecommendationsForFeedLine"} : ${System.currentTimeMillis() - startTime} ms", TAG)
                }
        }
            .mapSuspend { value ->
                feedType?.let {
                    // A non-null feedType gives a Typed row and a null one gives NotTyped;
                    // otherwise the fields are the same.
                    getTypedFeedline(
                        feedId,
                        name,
                        position,
                        feedType,
                        value,
                        feedLink
                    )
                } ?: getNotTypedFeedline(
                    feedId,
                    name,
                    position,
                    value,
                    feedLink
                )
            }
    }

    /**
     * feedLink is stored as paginationUrl so later pages of this row can be requested, and
     * pagination is null when meta is not MetaPagination.
     */
    private fun getNotTypedFeedline(
        feedId: String,
        name: String?,
        position: Int,
        value: Item.ReceiveArrayItem<DTORecommendations>,
        feedLink: String?
    ) = ShowCase.FeedLine.Recommendation.NotTyped(
        id = feedId,
        name = name,
        position = position,
        items = getContentForFeedLine(value),
        paginationUrl = feedLink,
        pagination = (value.meta as? MetaPagination)?.pagination
    )

    /**
     * Same as getNotTypedFeedline, but it also keeps feedType.
     */
    private fun getTypedFeedline(
        feedId: String,
        name: String?,
        position: Int,
        feedType: RecommendationRowType,
        value: Item.ReceiveArrayItem<DTORecommendations>,
        feedLink: String?
    ) = ShowCase.FeedLine.Recommendation.Typed(
        id = feedId,
        name = name,
        position = position,
        feedType = feedType,
        items = getContentForFeedLine(value),
        paginationUrl = feedLink,
        pagination = (value.meta as? MetaPagination)?.pagination
    )

    /**
     * Items whose getParam returns null (an unmatched program or promotion) are silently left out,
     * so a row can hold fewer items than the server sent.
     */
    private fun getContentForFeedLine(value: Item.ReceiveArrayItem<DTORecommendations>) =
        value.data.filterNotNull().mapNotNull { recommendation ->
            getParam(
                recommendation,
                value.included?.filterNotNull()
            )?.let {
                toRecommendation(it)
            }
        }

    /**
     * Resolves items the same way as getContentForFeedLine, through a lazy sequence, and keeps no
     * pagination because banner rows are not paged here.
     */
    private suspend fun loadRecommendationsForBannerLine(
        feedId: String,
        name: String?,
        position: Int
    ): CoroutineResult<ShowCase.Banners> {
        val startTime = System.currentTimeMillis()
        return suspendRunCatching {
            showcaseApi
                .loadRecommendationsForFeedId(feedId, getTimezonePostfix())
        }.mapSuspend { value ->
            ShowCase.Banners(
                id = feedId,
                name = name,
                position = position,
                items = value.data.asSequence().filterNotNull().mapNotNull { recommendation ->
                    getParam(
                        recommendation,
                        value.included?.filterNotNull()
                    )?.let {
                        toRecommendation(it)
                    }
                }.toList()
            )
        }.also {
            // Logged even on failure; covers the request and the mapping.
            logd("${"loadRecommendationsForBannerLine FINISHED for"} : ${System.currentTimeMillis() - startTime} ms", TAG)

        }
    }

    // next methods responsible for choosing type and creation of parameters for conversion
    internal fun getParam(
        item: DTORecommendations,
        included: List<SerialData>?
    ): DTORecommendationsToRecommendation.Param? =
        when (item.attributes.type) {
            // Only DTOProgram entries from included are searched; no match gives null, and the
            // caller then drops the item.
            RecommendationType.BROADCASTPROGRAM -> programParam(item, included?.filterIsInstance<DTOProgram>())
            // Only DTOPromotion entries are searched, with the same drop-on-no-match rule; any
            // other type needs no included data.
            RecommendationType.PROMOTION -> promotionParam(item, included?.filterIsInstance<DTOPromotion>())
            else -> DTORecommendationsToRecommendation.Param.Other(item)
        }

    /**
     * Returns null if relationships is not the BroadcastProgram kind or if included is null.
     */
    private fun programParam(
        recommendation: DTORecommendations,
        included: List<DTOProgram>?
    ) = (recommendation.relationships as? RelationRecommendations.BroadcastProgram)?.let { relations ->
        included?.firstOrNull {
            // The first included program whose id equals the related program id is used; later
            // duplicates are ignored.
            it.id == relations.program.data.id
        }?.let {
            DTORecommendationsToRecommendation.Param.Program(
                recommendation,
                it
            )
        }
    }

    /**
     * Mirrors programParam for promotions: a wrong relationship kind or a missing included list
     * gives null.
     */
    private fun promotionParam(
        recommendation: DTORecommendations,
        included: List<DTOPromotion>?
    ) = (recommendation.relationships as? RelationRecommendations.Promotion)?.let { relations ->
        included?.firstOrNull {
            // Matching is by id only, and the first match wins.
            it.id == relations.promotion.data.id
        }?.let {
            DTORecommendationsToRecommendation.Param.Promotion(
                recommendation,
                it
            )
        }
    }
}

/*
 * Assembles a show case for the home, VOD or serials screens from banners and feed lines loaded
 * through ShowCaseGateWay, turns feeds into position rows and keeps only rows with content.
 * Banners are requested only for the first page, when pagination is null. Home rows are enriched
 * concurrently by recommendation type and filtered through RecommendationsValidator, while VOD and
 * serial rows skip both steps. The call fails only when banners and rows both fail. Cancellation
 * is rethrown. The file also holds debug-only print helpers and a timing wrapper.
 */
package com.zenrorio.showcase.serials

import com.zenrorio.common.DomainConstant
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.map
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.model.ShowCase.FeedLine
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.Pagination
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Mappers turn feeds and banners into PositionRowImpl, and the gateway supplies all data.
 * updateContinueWatchUseCase is internal, which lets the async feed helper in this package reach
 * it.
 */
internal class GetShowCaseUseCaseImpl constructor(
    private val showCaseToGenresPositionRow: ShowCaseToGenrePositionRowMapper,
    private val feedLiveToPositionRow: FeedLiveToPositionRowMapper,
    private val showCaseToBannerPositionRow: ShowCaseToBannerPositionRowMapper,
    private val showCaseGateWay: ShowCaseGateWay,
    private val recommendationsValidator: RecommendationsValidator,
    internal val updateContinueWatchUseCase: UpdateContinueWatchUseCase,
) : GetShowCaseUseCase {

    /**
     * Any param that is neither Serial nor Vod produces the home show case. The elapsed time is
     * logged on success or failure, but not on cancellation.
     */
    override suspend fun invoke(param: Param): CoroutineResult<ShowCaseResult> {
        val start = System.currentTimeMillis()
        val result: CoroutineResult<ShowCaseResult> = try {
            CoroutineResult.Success(
                when (param) {
                    is Param.Serial -> getSerialsShowCase(param.pagination)
                    is Param.Vod -> getVodShowCase(param.pagination)
                    else -> getHomeShowCase(param.pagination)
                }
            )
        } catch (e: CancellationException) {
            // The coroutine CancellationException on the JVM is this class, so rethrowing lets
            // cancellation propagate instead of being reported as a Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        logd("result : ${System.currentTimeMillis() - start} ms", TAG)

        return result
    }

    private suspend fun getHomeShowCase(pagination: Pagination?): ShowCaseResult {

        val bannersStart = System.currentTimeMillis()

        // Banners are only loaded for the first page
        val banners = if (pagination != null) {
            // A Success holding null, not a Failure, so a later page never trips the both-failed
            // check in buildShowCase because of banners.
            CoroutineResult.Success(null)
        } else {
            showCaseGateWay.loadHomeBanners().map {
                it?.cleanFromRestrictedItems()
            }
        }

        logd("banners getHomeShowCase : ${System.currentTimeMillis() - bannersStart} ms", TAG)

        val rowsStart = System.currentTimeMillis()

        val rows = showCaseGateWay.loadHomeFeeds(pagination)
            .map {
                val homeFeedsWithTypes = homeFeedsMapWithTypes(it)
                FeedsResult(
                    feeds = homeFeedsWithTypes,
                    paginationItem = it.paginationItem
                )
            }
        logd("rows getHomeShowCase : ${System.currentTimeMillis() - rowsStart} ms", TAG)

        return buildShowCase(
            banners = banners,
            feedLines = rows
        )
    }

    /**
     * Each feed line gets its own async inside coroutineScope, so rows load concurrently and
     * awaitAll returns them in feed order. If one child throws, the scope cancels the rest and
     * rethrows, which invoke turns into a Failure. Lines other than continue-watch, most-popular
     * and catch-up pass through unchanged.
     */
    private suspend fun homeFeedsMapWithTypes(feedsResult: FeedsResult): List<FeedLine> =
        measureDuration(TAG, "homeFeedsMapWithTypes") {
            coroutineScope {
                feedsResult.feeds.map { feedLine ->
                    async {
                        when (feedLine) {
                            is FeedLine.Recommendation.Typed -> {
                                when (feedLine.feedType) {
                                    RecommendationRowType.VOD_CONTINUE -> {
                                        getContinueWatchVod(feedLine)
                                    }

                                    RecommendationRowType.MOST_POPULAR -> {
                                        getPopularChannels(feedLine)
                                    }

                                    RecommendationRowType.CATCH_UP -> {
                                        getHomeCatchupItems(feedLine)
                                    }

                                    else -> feedLine
                                }
                            }

                            else -> {
                                feedLine
                            }
                        }
                    }
                }
            }.awaitAll().filterNotNull().cleanFromRestrictedItems()
        }

    /**
     * Only recommendation rows, typed or not, have their items filtered; other feed lines are
     * returned as they are.
     */
    private fun List<FeedLine>.cleanFromRestrictedItems() =
        measureDuration(TAG, "Rows cleanFromRestrictedItems") {
            this.map {
                when (it) {
                    is FeedLine.Recommendation.Typed, is FeedLine.Recommendation.NotTyped -> {
                        it.cleanRow()
                    }

                    else -> it
                }
            }
        }

    private fun ShowCase.Banners.cleanFromRestrictedItems() =
        measureDuration(TAG, "Banners cleanFromRestrictedItems") {
            // Items that fail checkForRestrict are dropped; null items stay null rather than
            // becoming an empty list.
            val filtered = items?.filter { banner ->
                banner.checkForRestrict()
            }
            copy(items = filtered)
        }

    private fun FeedLine.cleanRow() =
        when (this) {
            is FeedLine.Recommendation.Typed -> {
                val filtered = items?.filter { recommendation ->
                    recommendation.checkForRestrict()
                }
                copy(items = filtered)
            }

            is FeedLine.Recommendation.NotTyped -> {
                val filtered = items?.filter { recommendation ->
                    recommendation.checkForRestrict()
                }
                copy(items = filtered)
            }

            else -> this
        }

    /**
     * Returns true to keep an item. A channel banner is kept only with a channel relationship the
     * validator accepts. An item that is also an EpgEvent is kept only with a channel id and a
     * passing program check, with the event itself sent as the blackout. Anything else is kept.
     */
    private fun RecommendationImpl.checkForRestrict(): Boolean = when (this) {
        is RecommendationImpl.Banner.Channel -> {
            relationships?.channel?.let {
                recommendationsValidator(RecommendationsValidator.Param.Channel(it))
            } ?: false
        }

        is EpgEvent -> {
            channelID?.let {
                recommendationsValidator(
                    param = RecommendationsValidator.Param.Program(
                        channelID = it,
                        blackout = this,
                        programTimeType = programTimeStartType
                    )
                )
            } ?: false
        }

        else -> true
    }

    /**
     * For a typed CATCH_UP feed only BroadCastProgram items survive, each becoming a Catchup film:
     * two broadcast programs and one channel item give a row of two films. A typed feed of another
     * type is returned as loaded, and the second load's result gets no conversion.
     */
    internal suspend fun getHomeCatchupItems(feedLine: FeedLine.Recommendation.Typed): FeedLine {
        val feed =
            loadRecommendationsForFeed(feedLine) as? FeedLine.Recommendation.Typed
        // If the first load gives no typed feed, load once more and fall back to the original feed
        return feed?.let {
            if (feed.feedType == RecommendationRowType.CATCH_UP) {
                val items = feed.items
                    ?.filterIsInstance<RecommendationImpl.Banner.BroadCastProgram>()
                    ?.map { broadcast ->
                        broadcast.broadCastProgramToCatchupFilm()
                    }
                feed.copy(items = items)
            } else {
                feed
            }
        } ?: loadRecommendationsForFeed(feedLine) ?: feedLine
    }

    private fun RecommendationImpl.Banner.BroadCastProgram.broadCastProgramToCatchupFilm() =
        RecommendationImpl.Film.Catchup(
            position = position,
            relationships = relationships,
            epgEvent = epgEvent
        )

    /**
     * A failed continue-watch request leaves the row with an empty item list instead of failing
     * the show case.
     */
    private suspend fun getContinueWatchVod(feedLine: FeedLine.Recommendation.Typed): FeedLine =
        measureDuration(TAG, "getContinueWatchVod") {
            val items = showCaseGateWay.getHomeFeedLineContinueWatch(feedLine.id)
            feedLine.copy(items = items.getOrDefault(emptyList()))
        }

    /**
     * The gateway returns items directly rather than a CoroutineResult, so anything it throws
     * escapes to homeFeedsMapWithTypes and cancels the sibling row loads.
     */
    internal suspend fun getPopularChannels(feedLine: FeedLine.Recommendation.Typed): FeedLine =
        measureDuration(TAG, "getPopularChannels") {
            val items = showCaseGateWay.loadPopularChannels(feedLine.id)
            feedLine.copy(items = items)
        }

    /**
     * feedType is sent only for typed rows and is null for not-typed ones. The row position serves
     * as the feed offset, and a failed request gives null.
     */
    internal suspend fun loadRecommendationsForFeed(feed: FeedLine.Recommendation): FeedLine.Recommendation? =
        measureDuration(TAG, "loadRecommendationsForFeed") {
            showCaseGateWay.loadRecommendationsForFeedLine(
                feedType = (feed as? FeedLine.Recommendation.Typed)?.feedType,
                feedId = feed.id,
                name = feed.name,
                paginationUrl = feed.paginationUrl,
                feedOffset = feed.position
            ).getOrNull()
        }

    /**
     * Unlike the home screen, VOD and serial banners and feeds are used as loaded, with no
     * restriction filtering or per-type enrichment.
     */
    private suspend fun getVodShowCase(pagination: Pagination?): ShowCaseResult {

        val banners = if (pagination != null) {
            CoroutineResult.Success(null)
        } else {
            showCaseGateWay.loadVodBanners()
        }
        val rows = showCaseGateWay.loadVodFeeds(pagination)

        return buildShowCase(
            banners = banners,
            feedLines = rows
        )
    }

    private suspend fun getSerialsShowCase(pagination: Pagination?): ShowCaseResult {
        val banners = if (pagination != null) {
            CoroutineResult.Success(null)
        } else {
            showCaseGateWay.loadSerialsBanners()
        }
        val rows = showCaseGateWay.loadSerialFeeds(pagination)

        return buildShowCase(
            banners = banners,
            feedLines = rows
        )
    }

    private suspend fun loadGenres() = showCaseGateWay.loadGenres()

    /**
     * Throws only when both inputs failed, preferring the banners' exception, then the feeds',
     * then a generic IllegalArgumentException. With banners failed and feeds loaded, the result
     * holds the feed rows alone.
     */
    private suspend fun buildShowCase(
        banners: CoroutineResult<ShowCase.Banners?>,
        feedLines: CoroutineResult<FeedsResult>
    ): ShowCaseResult =
        measureDuration(TAG, "buildShowCase result:") {
            if (!banners.isSuccessful && !feedLines.isSuccessful) {
                throw banners.exceptionOrNull() ?: feedLines.exceptionOrNull()
                ?: IllegalArgumentException("Error not received")
            }

            val rowsPositionWithPagination = getFeedPositionRow(feedLines)
            val rows = rowsPositionWithPagination?.first?.toMutableList() ?: mutableListOf()
            val paginationItem = rowsPositionWithPagination?.second

            // The banner row is appended after the feed rows, then every row without content, the
            // banner included, is dropped.
            getBannerPositionRow(banners)?.let { rows.add(it) }
            rows.filter {
                it.content?.isNotEmpty() == true
            }.let {
                // Both results are built before then chooses between them. Each carries the
                // pagination item, so paging data survives an empty page.
                it.isEmpty().then(
                    ShowCaseResult.Empty(paginationItem),
                    ShowCaseResult.NotEmpty(it, paginationItem)
                )
            }
        }

    /**
     * Returns null when the feed load failed. Otherwise each feed is mapped to a position row,
     * resolved by type and kept only with content, so mapper nulls and failed genre loads drop
     * out.
     */
    private suspend fun getFeedPositionRow(feedLines: CoroutineResult<FeedsResult>): Pair<List<PositionRowImpl>, Pagination?>? {
        return (feedLines.getOrNull())?.let {
            it.feeds.mapNotNull {
                mapToPositionRow(feedLine = it)
            }.mapNotNull {
                it.mapByFeedType()
            }.filter {
                it.content?.isNotEmpty() == true
            } to it.paginationItem
        }
    }

    private fun getBannerPositionRow(banners: CoroutineResult<ShowCase.Banners?>): PositionRowImpl? {
        return banners.getOrNull()?.let {
            mapToBannerPositionRow(feedLine = it)
        }
    }

    /**
     * Only VodRow rows of GENRE or CATCHUP type are replaced: a genre row by one built from loaded
     * genres, a catch-up row by one with loaded catch-up content.
     */
    private suspend fun PositionRowImpl.mapByFeedType(): PositionRowImpl? {
        logd("mapByFeedType: $this", TAG)
        var result: PositionRowImpl? = this
        if (this is PositionRowImpl.VodRow) {
            when (type) {
                FeedType.GENRE -> {
                    result = getVodGenres(this)
                }

                FeedType.CATCHUP -> {
                    result = getCatchupItems(this)
                }

                else -> Unit
            }
        }
        logd("mapByFeedType result: [size:${result?.content?.size} $result ]", TAG)
        return result
    }

    private suspend fun getCatchupItems(positionRowImpl: PositionRowImpl.VodRow): PositionRowImpl {
        val items = loadCatchup(positionRowImpl.id)
        return positionRowImpl.copy(content = items)
    }

    /**
     * A failed catch-up request gives an empty list, so the row is later dropped as empty.
     */
    private suspend fun loadCatchup(id: String): List<RecommendationImpl.Film.Catchup> {
        val response = showCaseGateWay.loadCatchup(id)
        return response.getOrNull().orEmpty()
    }

    /**
     * Genres are requested once per GENRE row. If the request fails the row becomes null and is
     * removed.
     */
    private suspend fun getVodGenres(positionRowImpl: PositionRowImpl.VodRow): PositionRowImpl? =
        loadGenres().getOrNull()?.let {
            mapToGenrePositionRow(it, positionRowImpl)
        }

    private fun mapToGenrePositionRow(feedLine: FeedLine.Genre, positionRowImpl: PositionRowImpl.VodRow) = showCaseToGenresPositionRow(
        ShowCaseToGenrePositionRowMapper.Param(
            showCase = feedLine,
            positionRowImpl = positionRowImpl
        )
    )

    private fun mapToBannerPositionRow(feedLine: ShowCase.Banners) = showCaseToBannerPositionRow(feedLine)

    private fun mapToPositionRow(feedLine: FeedLine) = feedLiveToPositionRow(feedLine)

    companion object {
        private const val TAG = "GetShowCaseUseCaseImpl"
    }
}

/**
 * Prints the tag and message to standard output only when DomainConstant.debug is set. This
 * extension and the logd(message, tag) below both compile to a static logd(String, String) in one
 * file class, hence that one's JvmName.
 */
fun String.logd(tag: String) {
    if (DomainConstant.debug) println("$tag $this")
}

/**
 * The same output as String.logd, with the message passed first.
 */
@JvmName("logdMessage")
fun logd(message: String, tag: String) = message.logd(tag)

/**
 * Times block in wall-clock milliseconds. Being inline, the block may call suspend functions when
 * used inside one, as the gateway wrappers here do. If block throws, nothing is logged.
 */
inline fun <T> measureDuration(tag: String, message: String, block: () -> T): T {
    val startTime = System.currentTimeMillis()
    val result = block()
    val endTime = System.currentTimeMillis()
    val duration = endTime - startTime
    "$message : $duration ms".logd(tag)
    return result
}

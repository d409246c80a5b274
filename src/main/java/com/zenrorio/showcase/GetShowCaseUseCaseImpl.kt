/*
 * Assembles the rows of a show-case screen for home, VOD or serials content. invoke picks a branch
 * from Param; each branch loads banners (only when no pagination is given) and feed rows through
 * ShowCaseGateWay, and buildShowCase turns both results into position rows. On the home branch,
 * every typed recommendation row is filled concurrently by its feed type, then banner and row
 * items are filtered through RecommendationsValidator. Errors are returned as
 * CoroutineResult.Failure, except cancellation, which is rethrown. Timing messages go through
 * logd, which prints only when DomainConstant.debug is set.
 */
package com.zenrorio.showcase

import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.common.DomainConstant
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.Pagination
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Every field is a read-only reference to a collaborator, so the use case keeps no mutable state
 * of its own between calls.
 */
class GetShowCaseUseCaseImpl(
    private val showCaseToGenresPositionRow: ShowCaseToGenrePositionRowMapper,
    private val feedLiveToPositionRow: FeedLiveToPositionRowMapper,
    private val showCaseToBannerPositionRow: ShowCaseToBannerPositionRowMapper,
    private val showCaseGateWay: ShowCaseGateWay,
    private val recommendationsValidator: RecommendationsValidator,
    internal val updateContinueWatchUseCase: UpdateContinueWatchUseCase,
    private val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase,
    private val getPersonalRecommendationsInteractor: GetPersonalRecommendationsInteractor,
    private val settingsRepository: SettingsRepository,
) : GetShowCaseUseCase {
    /**
     * Serial and Vod go to their own loaders; Param.Home and any other subtype take the home path,
     * where isAuthorized is null unless the param really is Param.Home. The elapsed time is logged
     * for both the success and the failure outcome.
     */
    override suspend fun invoke(param: Param): CoroutineResult<ShowCaseResult> {
        val timeStart = System.currentTimeMillis()
        val result: CoroutineResult<ShowCaseResult> = try {
            CoroutineResult.Success(
                when (param) {
                    is Param.Serial -> getSerialsShowCase(param.pagination)
                    is Param.Vod -> getVodShowCase(param.pagination)
                    else -> getHomeShowCase(param.pagination, (param as? Param.Home)?.isAuthorized)
                },
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops; without this the Throwable
            // catch below would turn it into an ordinary Failure result.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        logd("result" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        return result
    }

    private suspend fun getHomeShowCase(pagination: Pagination?, isAuthorized: Boolean?): ShowCaseResult {
        val timeStartBanners = System.currentTimeMillis()
        // Banners are only requested when no pagination is given
        val banners = (pagination?.let { CoroutineResult.Success(null) } ?: showCaseGateWay.loadHomeBanners().map {
            // A null Banners value stays null; otherwise its items are filtered through
            // checkForRestrict.
            return@map it?.cleanFromRestrictedItems()
        }).also {
            logd("banners getHomeShowCase" + " : " + "${System.currentTimeMillis() - timeStartBanners}" + " ms", TAG)
        }
        val timeStartRow = System.currentTimeMillis()
        // Each page of feeds is expanded row by row through homeFeedsMapWithTypes, and the page's
        // paginationItem is carried over unchanged.
        val rows = showCaseGateWay.loadHomeFeeds(pagination).map {
            return@map FeedsResult(it.homeFeedsMapWithTypes(isAuthorized), it.paginationItem)
        }.also {
            logd("rows getHomeShowCase" + " : " + "${System.currentTimeMillis() - timeStartRow}" + " ms", TAG)
        }
        return buildShowCase(banners, rows)
    }


    /**
     * One async job is started per feed inside coroutineScope, so the row loads run concurrently.
     * The scope returns only after every job has finished, and an exception in any job is thrown
     * out of it. awaitAll then collects the results in the original feed order. Rows that are not
     * Typed pass through unchanged.
     */
    private suspend fun FeedsResult.homeFeedsMapWithTypes(isAuthorized: Boolean?): List<ShowCase.FeedLine> {
        val timeStart = System.currentTimeMillis()
        val suspendCatchupItems = coroutineScope {
            feeds.map {
                async {
                    if (it is ShowCase.FeedLine.Recommendation.Typed) {
                        when (it.feedType) {
                            RecommendationRowType.VOD_CONTINUE -> getContinueWatchVod(it)
                            RecommendationRowType.MOST_POPULAR -> getPopularChannels(it)
                            RecommendationRowType.CATCH_UP -> getHomeCatchupItems(it)
                            RecommendationRowType.CHANNELS_FAVORITE -> getFavoriteChannels(it, isAuthorized)
                            RecommendationRowType.VOD_RECOMMEND -> getPersonalRecommendations(it)
                            else -> loadRecommendationsForFeed(it)
                        }
                    } else it
                }
            }
        }.awaitAll()
        // Loaders return null for rows that must disappear, such as favorites for an unauthorized
        // user or a failed recommendation load.
        val rows = suspendCatchupItems.filterNotNull()
        // Restriction filtering runs after loading, so items fetched by the per-type loaders are
        // validated too.
        return rows.cleanFromRestrictedItems().also {
            logd("homeFeedsMapWithTypes" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    /**
     * Returns null, and so drops the row, when the interactor fails. A missing pagination counts
     * as the last page. Example: 10 items with isLastPage false give 11 items, with ShowMore
     * appended at index 10.
     */
    internal suspend fun getPersonalRecommendations(
        it: ShowCase.FeedLine.Recommendation.Typed,
    ): ShowCase.FeedLine.Recommendation.Typed? {
        val timeStart = System.currentTimeMillis()
        return getPersonalRecommendationsInteractor.invoke().getOrNull()?.let { result ->
            val recommendations = mutableListOf<RecommendationImpl>()
            recommendations.addAll(result.data)
            val isPaginationEnd = result.pagination?.isLastPage ?: true
            if (!isPaginationEnd) {
                recommendations.add(
                    recommendations.size,
                    RecommendationImpl.ShowMore(
                        name = it.name.orEmpty(),
                        clazz = RecommendationImpl.PersonalRecommendations::class.java,
                    ),
                )
            }
            it.copy(items = recommendations)
        }.also {
            logd("row getUserRecommendations" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    internal suspend fun getFavoriteChannels(it: ShowCase.FeedLine.Recommendation.Typed, isAuthorized: Boolean?): ShowCase.FeedLine.Recommendation.Typed? {
        // The row is shown only when the setting is on and isAuthorized is exactly true; a null
        // isAuthorized counts as not authorized and yields null.
        if (!settingsRepository.isProDgEnabled || isAuthorized != true) return null
        val timeStart = System.currentTimeMillis()
        // If loading favorites fails, the row is still returned, with null items, rather than
        // being dropped here.
        val favoritesRow = it.copy(
            items = getFavoriteChannelsUseCase.invoke(GetFavoriteChannelsUseCase.Param()).getOrNull()?.item?.toRecommendationFavoriteChannel(),
        )
        logd("row getFavoriteChannels" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        return favoritesRow
    }

    /**
     * Position is the index in the favorites list, so the third channel gets position 2.
     */
    private fun List<Channel>.toRecommendationFavoriteChannel(): List<RecommendationImpl.FavoriteChannel> = this.mapIndexed { index, channel ->
        RecommendationImpl.FavoriteChannel(
            position = index,
            posterUrl = channel.posterUrl,
            name = channel.name,
            isNew = channel.isNew,
            relationships = RecommendationRelation.Channel(null, channel.id),
        )
    }

    /**
     * Only the two recommendation row kinds are filtered. Rows are never removed here, even when
     * every item is filtered out, so the row count and order stay the same.
     */
    private fun List<ShowCase.FeedLine>.cleanFromRestrictedItems(): List<ShowCase.FeedLine> {
        val timeStart = System.currentTimeMillis()
        return map { item ->
            when (item) {
                is ShowCase.FeedLine.Recommendation.NotTyped -> item.cleanRow()
                is ShowCase.FeedLine.Recommendation.Typed -> item.cleanRow()
                else -> {
                    item
                }
            }
        }.also {
            logd("Rows cleanFromRestrictedItems" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    /**
     * Items that fail checkForRestrict are removed; a null item list stays null.
     */
    private fun ShowCase.Banners.cleanFromRestrictedItems(): ShowCase.Banners {
        val timeStart = System.currentTimeMillis()
        val itemsCleaned = items?.filter {
            it.checkForRestrict()
        }
        return copy(items = itemsCleaned).also {
            logd("Banners cleanFromRestrictedItems" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    /**
     * The filtered list is computed for any FeedLine, but only the two recommendation subtypes
     * receive a copy with it; other kinds come back unchanged.
     */
    private fun ShowCase.FeedLine.cleanRow(): ShowCase.FeedLine {
        val newRecommendations = items?.filter { it.checkForRestrict() }
        return when (this) {
            is ShowCase.FeedLine.Recommendation.Typed -> copy(items = newRecommendations)
            is ShowCase.FeedLine.Recommendation.NotTyped -> copy(items = newRecommendations)
            else -> {
                this
            }
        }
    }

    /**
     * Returns true to keep an item. A channel banner with no channel relation is dropped, and so
     * is an EpgEvent with no channelID. Both are checked through RecommendationsValidator; every
     * other item type is kept.
     */
    private fun RecommendationImpl.checkForRestrict(): Boolean {
        return when (this) {
            is RecommendationImpl.Banner.Channel -> relationships?.channel?.let { channelId ->
                recommendationsValidator.invoke(
                    param = RecommendationsValidator.Param.Channel(
                        channelID = channelId,
                    ),
                )
            } ?: false

            is EpgEvent -> channelID?.let { channelId ->
                recommendationsValidator.invoke(
                    param = RecommendationsValidator.Param.Program(
                        channelID = channelId,
                        blackout = this as Blackout,
                        programTimeType = programTimeStartType,
                    ),
                )
            } ?: false

            else -> {
                true
            }
        }
    }

    internal suspend fun getHomeCatchupItems(
        it: ShowCase.FeedLine.Recommendation.Typed,
    ): ShowCase.FeedLine {
        // Anything but a typed row triggers a second load, then falls back to the original feed
        return (loadRecommendationsForFeed(it) as? ShowCase.FeedLine.Recommendation.Typed)?.let { recommendation ->
            if (recommendation.feedType == RecommendationRowType.CATCH_UP) {
                // For a catch-up result, only BroadCastProgram items are kept, each converted to a
                // Catchup film. Example: 5 items, 3 of them broadcast programs, give 3 catch-up
                // films.
                recommendation.copy(
                    items = recommendation.items?.filterIsInstance<RecommendationImpl.Banner.BroadCastProgram>()?.map {
                        it.broadCastProgramToCatchupFilm()
                    },
                )
            } else {
                recommendation
            }
        } ?: loadRecommendationsForFeed(it) ?: it
    }

    /**
     * Copies only position, relationships and epgEvent into the new catch-up item.
     */
    private fun RecommendationImpl.Banner.BroadCastProgram.broadCastProgramToCatchupFilm(): RecommendationImpl.Film.Catchup = RecommendationImpl.Film.Catchup(
        position = position,
        relationships = relationships,
        epgEvent = epgEvent,
    )

    /**
     * A failed request becomes an empty list, so this returns the row with no items rather than
     * null.
     */
    private suspend fun getContinueWatchVod(
        it: ShowCase.FeedLine.Recommendation.Typed,
    ): ShowCase.FeedLine? {
        val timeStart = System.currentTimeMillis()
        return showCaseGateWay.getHomeFeedLineContinueWatch(it.id).getOrDefault(emptyList()).let { recommendationImpl ->
            it.copy(items = recommendationImpl)
        }.also {
            logd("getContinueWatchVod" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    internal suspend fun getPopularChannels(it: ShowCase.FeedLine.Recommendation.Typed): ShowCase.FeedLine {
        val timeStart = System.currentTimeMillis()
        // The gateway result is used as the item list directly, with no failure fallback applied
        // here.
        return showCaseGateWay.loadPopularChannels(it.id).let { recommendationImpl ->
            it.copy(items = recommendationImpl)
        }.also {
            logd("getPopularChannels" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    /**
     * feedType is sent only for Typed rows and is null for NotTyped ones; the row's position is
     * passed as the feed offset. A failed request yields null.
     */
    internal suspend fun loadRecommendationsForFeed(
        it: ShowCase.FeedLine.Recommendation,
    ): ShowCase.FeedLine.Recommendation? {
        val timeStart = System.currentTimeMillis()
        return showCaseGateWay.loadRecommendationsForFeedLine(
            feedType = (it as? ShowCase.FeedLine.Recommendation.Typed)?.feedType,
            name = it.name,
            paginationUrl = it.paginationUrl,
            feedId = it.id,
            feedOffset = it.position,
        ).getOrNull().also {
            logd("loadRecommendationsForFeed" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        }
    }

    /**
     * Unlike the home path, VOD rows get no per-type loading and no restriction filtering before
     * buildShowCase.
     */
    private suspend fun getVodShowCase(pagination: Pagination?): ShowCaseResult {
        val banners = pagination?.let { CoroutineResult.Success(null) } ?: showCaseGateWay.loadVodBanners()
        val rows = showCaseGateWay.loadVodFeeds(pagination)
        return buildShowCase(banners, rows)
    }

    /**
     * Mirrors the VOD path with the serials gateway calls.
     */
    private suspend fun getSerialsShowCase(pagination: Pagination?): ShowCaseResult {
        val banners = pagination?.let { CoroutineResult.Success(null) } ?: showCaseGateWay.loadSerialsBanners()
        val rows = showCaseGateWay.loadSerialFeeds(pagination)
        return buildShowCase(banners, rows)
    }

    private suspend fun loadGenres(): CoroutineResult<ShowCase.FeedLine.Genre> = showCaseGateWay.loadGenres()

    private suspend fun buildShowCase(
        banners: CoroutineResult<ShowCase.Banners?>,
        feedLines: CoroutineResult<FeedsResult>,
    ): ShowCaseResult {
        val timeStart = System.currentTimeMillis()
        // The method throws only when both loads fail, preferring the banner error, then the feed
        // error, then a generic IllegalArgumentException. If only one load fails, the other still
        // produces rows.
        if (!banners.isSuccessful && !feedLines.isSuccessful) {
            throw banners.exceptionOrNull()
                ?: feedLines.exceptionOrNull()
                ?: IllegalArgumentException("Error not received")
        }
        val positionRowsResult = getFeedPositionRow(feedLines)
        // Failed feeds leave an empty row list and a null pagination.
        val rows = positionRowsResult?.first?.toMutableList() ?: mutableListOf()
        val pagination = positionRowsResult?.second

        // The banner row is appended after all feed rows.
        getBannerPositionRow(banners)?.let { banner -> rows.add(banner) }
        // Any row whose content is null or empty is discarded, including a banner row with no
        // items.
        val result = rows.filter {
            !it.content.isNullOrEmpty()
        }
        logd("buildShowCase result:" + " : " + "${System.currentTimeMillis() - timeStart}" + " ms", TAG)
        // then picks between Empty and NotEmpty by whether any row remains; both carry the feed
        // pagination.
        return result.isEmpty().then(ShowCaseResult.Empty(pagination), ShowCaseResult.NotEmpty(result, pagination))
    }

    /**
     * Gives null when the feeds failed. Otherwise each feed is mapped to a row, then enriched by
     * its type, and then rows with empty content are dropped; null results are dropped at each of
     * the first two steps.
     */
    private suspend fun getFeedPositionRow(
        feedLines: CoroutineResult<FeedsResult>,
    ): Pair<List<PositionRowImpl>, Pagination?>? = feedLines.getOrNull()?.let {
        Pair(
            it.feeds
                .mapNotNull { feedLine -> mapToPositionRow(feedLine) }
                .mapNotNull { row -> mapByFeedType(row) }
                .filter { row -> !row.content.isNullOrEmpty() },
            it.paginationItem,
        )
    }

    private fun getBannerPositionRow(banners: CoroutineResult<ShowCase.Banners?>): PositionRowImpl? = banners.getOrNull()?.let(
        ::mapToBannerPositionRow,
    )

    /**
     * A GENRE VodRow is rebuilt from the genre list and becomes null if genres fail to load. A
     * CATCHUP VodRow and a VodCollectionRow get their content loaded by id. Any other row is
     * returned as it is.
     */
    private suspend fun mapByFeedType(
        positionRowImpl: PositionRowImpl,
    ): PositionRowImpl? {
        logd("mapByFeedType: $positionRowImpl", TAG)
        return if (positionRowImpl is PositionRowImpl.VodRow) {
            when (positionRowImpl.type) {
                FeedType.GENRE -> getVodGenres(positionRowImpl)
                FeedType.CATCHUP -> getCatchupItems(positionRowImpl)
                else -> {
                    positionRowImpl
                }
            }
        } else if (positionRowImpl is PositionRowImpl.VodCollectionRow) {
            getCollectionItems(positionRowImpl)
        } else {
            positionRowImpl.also {
                // The size log is written only for rows that are neither VodRow nor
                // VodCollectionRow.
                logd("mapByFeedType" + " " + "result: " + "[" + "size:" + "${positionRowImpl.content?.size}" + " " + positionRowImpl + " ]", TAG)
            }
        }
    }

    /**
     * The row keeps all its fields except content, which is replaced by the loaded catch-up list.
     */
    private suspend fun getCatchupItems(positionRowImpl: PositionRowImpl.VodRow) = positionRowImpl.copy(
        content = loadCatchup(positionRowImpl.id),
    )

    /**
     * A failed load gives an empty list, so the row is later removed by the empty-content filter.
     */
    private suspend fun loadCatchup(id: String) = showCaseGateWay.loadCatchup(id).getOrNull().orEmpty()

    private suspend fun getCollectionItems(positionRowImpl: PositionRowImpl.VodCollectionRow) = positionRowImpl.copy(
        content = loadCollection(positionRowImpl.id),
    )

    /**
     * Uses the data of the loaded collection, or an empty list when the load fails or returns no
     * data.
     */
    private suspend fun loadCollection(id: String) = showCaseGateWay.loadCollection(id).getOrNull()?.data.orEmpty()

    /**
     * Returns null when genres fail to load, and getFeedPositionRow then drops the row.
     */
    private suspend fun getVodGenres(positionRowImpl: PositionRowImpl.VodRow): PositionRowImpl? = loadGenres().getOrNull()?.let { genres ->
        mapToGenrePositionRow(
            feedLine = genres,
            positionRowImpl = positionRowImpl,
        )
    }

    private fun mapToGenrePositionRow(feedLine: ShowCase.FeedLine.Genre, positionRowImpl: PositionRowImpl.VodRow): PositionRowImpl = showCaseToGenresPositionRow.invoke(
        ShowCaseToGenrePositionRowMapper.Param(
            showCase = feedLine,
            positionRowImpl = positionRowImpl,
        ),
    )

    private fun mapToBannerPositionRow(feedLine: ShowCase.Banners) = showCaseToBannerPositionRow.invoke(feedLine)

    private fun mapToPositionRow(feedLine: ShowCase.FeedLine) = feedLiveToPositionRow.invoke(feedLine)

    companion object {
        // Tag used by every timing message in this class.
        private const val TAG = "GetShowCaseUseCaseImpl"
        private const val PLATFORM = "smarttv"
        private const val PAGE_SIZE = 20
    }
}

/**
 * Prints the tag, then the message, to standard output only when DomainConstant.debug is true; the
 * caller still builds the message string either way.
 */
fun String.logd(tag: String) {
    if (DomainConstant.debug) {
        println("$tag $this")
    }
}

/**
 * The same output as String.logd, with the message passed first.
 */
@JvmName("logdMessage")
fun logd(message: String, tag: String) = message.logd(tag)

/**
 * Runs block and logs the message with the time block took, as measureDuration does.
 */
inline fun <T> String.logd(tag: String, block: () -> T): T = measureDuration(tag, this, block)

/**
 * Measures wall-clock milliseconds with currentTimeMillis and returns the block's value. If the
 * block throws, the exception propagates and no duration is logged. Being inline, the block may
 * call suspend functions when used from a coroutine.
 */
inline fun <T> measureDuration(
    tag: String,
    message: String,
    block: () -> T,
): T {
    val start = System.currentTimeMillis()
    val output = block()
    val duration = System.currentTimeMillis() - start
    "$message : $duration ms".logd(tag)
    return output
}

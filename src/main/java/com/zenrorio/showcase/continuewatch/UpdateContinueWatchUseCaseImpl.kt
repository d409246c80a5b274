/*
 * Builds the continue-watch row by loading home feeds, picking the first typed recommendation line
 * of type VOD_CONTINUE, refilling its items from the gateway, then mapping it to a position row.
 */
package com.zenrorio.showcase.continuewatch

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.showcase.logd
import com.zenrorio.showcase.api.ShowCaseGateWay
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.serials.model.FeedLiveToPositionRowMapper

class UpdateContinueWatchUseCaseImpl(
    private val showCaseGateWay: ShowCaseGateWay,

    private val feedLiveToPositionRow: FeedLiveToPositionRowMapper,
) : UpdateContinueWatchUseCase {
    override suspend fun invoke(param: UpdateContinueWatchUseCase.Param): CoroutineResult<PositionRowImpl?> {
        val result = getContinueWatchFeedline()
        // Always reports Success, so a row that could not be built arrives as a null value inside
        // it.
        return CoroutineResult.Success(result)
    }

    override suspend fun getContinueWatchVod(feed: ShowCase.FeedLine.Recommendation.Typed): ShowCase.FeedLine? {
        val result: ShowCase.FeedLine
        val start = System.currentTimeMillis()
        // With getOrDefault, a failed fetch leaves a copy of the line with an empty item list.
        result = showCaseGateWay.getHomeFeedLineContinueWatch(feed.id).getOrDefault(emptyList())
            .let { feed.copy(items = it) }
        // Wall-clock time of the fetch and copy, logged in milliseconds under TAG.
        val elapsed = System.currentTimeMillis() - start
        String.format("%s : %s ms", "getContinueWatchVod", elapsed).logd(TAG)
        return result
    }

    /**
     * Any null along the chain ends it with null, and the last step gates the mapped row on its
     * content being non-null and non-empty.
     */
    private suspend fun getContinueWatchFeedline(): PositionRowImpl? =
        (showCaseGateWay
            .loadHomeFeeds(null)
            .getOrNull()?.feeds?.asSequence()
            ?.filterIsInstance<ShowCase.FeedLine.Recommendation.Typed>()
            ?.firstOrNull { it.feedType == RecommendationRowType.VOD_CONTINUE }
            ?.let { getContinueWatchVod(it) }
            ?.let { feedLiveToPositionRow(it) }
            ?.let { (!it.content.isNullOrEmpty()).then(it) })

    companion object {
        private const val TAG = "UpdateContinueWatchUseCaseImpl"
    }
}

/*
 * Starts one coroutine per feed line of a FeedsResult, each choosing a loader on
 * GetShowCaseUseCaseImpl by the line's subtype and, for typed recommendations, by its feed type.
 * Callers receive deferred results in the original feed order, with null for lines no branch
 * handles.
 */
package com.zenrorio.showcase

import com.zenrorio.showcase.constant.RecommendationRowType.CATCH_UP
import com.zenrorio.showcase.constant.RecommendationRowType.CHANNELS_FAVORITE
import com.zenrorio.showcase.constant.RecommendationRowType.MOST_POPULAR
import com.zenrorio.showcase.constant.RecommendationRowType.VOD_CONTINUE
import com.zenrorio.showcase.constant.RecommendationRowType.VOD_RECOMMEND
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

// Loads a single feed line and logs how long the load took.
private suspend fun loadFeedLine(
    index: Int,
    feedLine: ShowCase.FeedLine,
    impl: GetShowCaseUseCaseImpl,
    isAuthorized: Boolean?,
): ShowCase.FeedLine? {
    // Tag passed to logd; whatever logd returns becomes this function's result.
    val dataClass = "GetShowCaseUseCaseImpl"
    return "LOAD index $index".logd(dataClass) {
        when (feedLine) {
            is ShowCase.FeedLine.Recommendation.NotTyped -> impl.loadRecommendationsForFeed(
                feedLine
            )

            is ShowCase.FeedLine.Recommendation.Typed -> when (feedLine.feedType) {
                // Continue-watch lines go through the impl's update use case rather than an impl
                // method.
                VOD_CONTINUE -> impl.updateContinueWatchUseCase.getContinueWatchVod(feedLine)
                VOD_RECOMMEND -> impl.getPersonalRecommendations(feedLine)
                CATCH_UP -> impl.getHomeCatchupItems(feedLine)
                // Only this loader receives the authorization flag, which may be null.
                CHANNELS_FAVORITE -> impl.getFavoriteChannels(feedLine, isAuthorized)
                MOST_POPULAR -> impl.getPopularChannels(feedLine)
                else -> null
            }

            else -> null
        }
    }
}

/**
 * The result list lines up with feeds by index, so awaiting element 2 gives the loaded version of
 * feeds[2].
 */
internal fun CoroutineScope.loadFeedLines(
    feedsResult: FeedsResult, impl: GetShowCaseUseCaseImpl, isAuthorized: Boolean?
): List<Deferred<ShowCase.FeedLine?>> = feedsResult.feeds
    .mapIndexed { index, feedLine ->
        async {
            loadFeedLine(index, feedLine, impl, isAuthorized)
        }
    }

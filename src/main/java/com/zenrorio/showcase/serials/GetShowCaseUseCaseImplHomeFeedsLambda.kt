/*
 * Starts one async per home feed line in the receiver scope and returns the Deferreds in feed
 * order for the caller to await. Typed continue-watch, most-popular and catch-up rows load through
 * the show-case use case and its continue-watch use case. Not-typed rows reload their
 * recommendations, and any other line yields null.
 */
package com.zenrorio.showcase.serials

import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.FeedsResult
import com.zenrorio.showcase.model.ShowCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.asyncFeedLines(
    impl: GetShowCaseUseCaseImpl,
    feedsResult: FeedsResult
): List<Deferred<ShowCase.FeedLine?>> =
    feedsResult.feeds.mapIndexed { index, feedLine ->
        async {
            // The tag is spelled out because TAG is private to GetShowCaseUseCaseImpl, and the
            // index tells the timings of parallel loads apart.
            measureDuration(
                "GetShowCaseUseCaseImpl",
                "LOAD index $index"
            ) {
                when (feedLine) {
                    is ShowCase.FeedLine.Recommendation.Typed -> {
                        when (feedLine.feedType) {
                            RecommendationRowType.VOD_CONTINUE -> impl.updateContinueWatchUseCase.getContinueWatchVod(
                                feedLine
                            )
                            RecommendationRowType.MOST_POPULAR -> impl.getPopularChannels(feedLine)
                            RecommendationRowType.CATCH_UP -> impl.getHomeCatchupItems(feedLine)
                            else -> null
                        }
                    }
                    is ShowCase.FeedLine.Recommendation.NotTyped -> impl.loadRecommendationsForFeed(
                        feedLine
                    )
                    else -> null
                }
            }
        }
    }

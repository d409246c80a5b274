/*
 * Contract for building a watch-history recommendation from a watched item, given the feed id and
 * position the result should carry.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.watch.history.model.WatchHistoryItemImpl

interface ContinueWatchItemToRecommendationItem : Mapper<ContinueWatchItemToRecommendationItem.Param, RecommendationImpl.WatchHistory> {
    /**
     * Input bundle for the mapping: feed id, slot position and the source history item.
     */
    data class Param(
        val feedId: String,
        val position: Int,
        val item: WatchHistoryItemImpl,
    )
}

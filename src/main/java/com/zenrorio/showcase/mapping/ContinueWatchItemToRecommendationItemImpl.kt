/*
 * Converts a watch-history item into a WatchHistory recommendation for a given feed and position.
 * Most values are read straight from the item and its attributes, while position and feed id come
 * from the wrapping parameter.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation

class ContinueWatchItemToRecommendationItemImpl : ContinueWatchItemToRecommendationItem {
    override fun map(value: ContinueWatchItemToRecommendationItem.Param): RecommendationImpl.WatchHistory {
        // Inside this block, unqualified names such as duration and seasonNumber resolve on the
        // history item.
        return with(value.item) {
            RecommendationImpl.WatchHistory(
                position = value.position,
                posterUrl = verticalPosterUrl.orEmpty(),
                relation = RecommendationRelation.IpVod(
                    feed = value.feedId,
                    vodMetadata = value.item.relationships.vodMetadata.data.id,
                ),
                duration = duration,
                progressInSeconds = progressInSeconds,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                episodePart = attributes.episodePart,
                watchStatus = attributes.watchStatus,
                name = value.item.name,
                metadataId = value.item.relationships.vodMetadata.data.id,
                vodType = attributes.vodType,
                verticalPosterUrl = verticalPosterUrl,
                monetizationLabel = attributes.monetizationLabel,
                serialId = value.item.relationships.serial?.data?.id,
            )
        }
    }
}

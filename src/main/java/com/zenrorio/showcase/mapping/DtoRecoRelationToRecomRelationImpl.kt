package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.relation.RelationRecommendations

/**
 * Reduces each relation DTO to ids: every variant keeps its feed id, plus the ids of the entities
 * it points to.
 */
internal class DtoRecoRelationToRecomRelationImpl : DtoRecoRelationToRecomRelation {
    /**
     * With no else branch, a new RelationRecommendations subtype fails to compile until mapped.
     * BestOnTv stores the program id as selectionId, and Application keeps only the feed id.
     */
    override fun map(value: RelationRecommendations): RecommendationRelation =
        when (value) {
            is RelationRecommendations.Channel -> RecommendationRelation.Channel(
                feedId = value.feed.data.id,
                channelId = value.channel.data.id
            )

            is RelationRecommendations.BroadcastProgram -> RecommendationRelation.BroadcastProgram(
                feedId = value.feed.data.id,
                eventId = value.program.data.id,
                channelId = value.channel.data.id
            )

            is RelationRecommendations.BestOnTv -> RecommendationRelation.BestOnTv(
                feedId = value.feed.data.id,
                selectionId = value.program.data.id,
                channelId = value.channel.data.id
            )

            is RelationRecommendations.Application -> RecommendationRelation.Application(feedId = value.feed.data.id)
            is RelationRecommendations.Promotion -> RecommendationRelation.Promotion(
                feedId = value.feed.data.id,
                promotionId = value.promotion.data.id
            )

            is RelationRecommendations.PushVod -> RecommendationRelation.PushVod(
                feedId = value.feed.data.id,
                showId = value.show.data.id
            )

            is RelationRecommendations.IpVod -> RecommendationRelation.IpVod(
                feedId = value.feed.data.id,
                ipVodId = value.vodMetadata.data.id
            )
        }
}

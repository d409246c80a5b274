/*
 * Converts a relation DTO into the showcase's RecommendationRelation by picking the matching
 * subtype and copying only the id of each referenced resource, so nested data wrappers become
 * plain ids.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.relation.RelationRecommendations

internal class DtoRecoRelationToRecomRelationImpl : DtoRecoRelationToRecomRelation {
    /**
     * The when is an expression with no else branch, so a new RelationRecommendations subtype
     * stops compilation here until it gets its own mapping.
     */
    override fun map(value: RelationRecommendations): RecommendationRelation =
        when (value) {
            is RelationRecommendations.Channel -> RecommendationRelation.Channel(
                feed = value.feed.data.id,
                channel = value.channel.data.id
            )

            is RelationRecommendations.BroadcastProgram -> RecommendationRelation.BroadcastProgram(
                feed = value.feed.data.id,
                program = value.program.data.id,
                channel = value.channel.data.id
            )

            is RelationRecommendations.BestOnTv -> RecommendationRelation.BestOnTv(
                feed = value.feed.data.id,
                program = value.program.data.id,
                channel = value.channel.data.id
            )

            is RelationRecommendations.Application -> RecommendationRelation.Application(feed = value.feed.data.id)
            is RelationRecommendations.Promotion -> RecommendationRelation.Promotion(
                feed = value.feed.data.id,
                promotion = value.promotion.data.id
            )

            is RelationRecommendations.PushVod -> RecommendationRelation.PushVod(
                feed = value.feed.data.id,
                show = value.show.data.id
            )

            is RelationRecommendations.IpVod -> RecommendationRelation.IpVod(
                feed = value.feed.data.id,
                vodMetadata = value.vodMetadata.data.id
            )
        }
}

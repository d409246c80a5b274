/*
 * Contract for converting recommendation relationship DTOs into RecommendationRelation, used by
 * the banner mapper for every banner kind.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.vod.model.relation.RelationRecommendations

interface DtoRecoRelationToRecomRelation : Mapper<RelationRecommendations, RecommendationRelation>

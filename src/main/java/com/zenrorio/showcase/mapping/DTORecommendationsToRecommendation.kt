/*
 * Contract for mapping a recommendation DTO to an optional Banner. The sealed Param tells the
 * mapper which extra DTO, a program, a promotion or none, goes along with the recommendation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram

interface DTORecommendationsToRecommendation :
    Mapper<DTORecommendationsToRecommendation.Param, RecommendationImpl.Banner?> {
    /**
     * Every variant carries the recommendation, so callers can read it without first checking the
     * variant.
     */
    sealed class Param {
        abstract val recommendations: DTORecommendations

        data class Program(
            override val recommendations: DTORecommendations,
            val program: DTOProgram,
        ) : Param()

        data class Promotion(
            override val recommendations: DTORecommendations,
            val promotion: DTOPromotion,
        ) : Param()

        /**
         * Use when no program or promotion goes with the recommendation; the mapper then decides
         * by the recommendation's own type.
         */
        data class Other(
            override val recommendations: DTORecommendations,
        ) : Param()
    }
}

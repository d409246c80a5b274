/*
 * Declares the mapping from a broadcast program, together with its feed and position, to a
 * catch-up film recommendation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram

interface ProgramToRecommendation : Mapper<ProgramToRecommendation.Param, RecommendationImpl.Film.Catchup> {
    data class Param(
        val feed: String,
        val position: Int,
        val program: DTOProgram
    )
}

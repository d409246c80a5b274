/*
 * Builds a catch-up film recommendation from a program, linking it to the feed, the program id and
 * the program's channel id.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation

internal class ProgramToRecommendationImpl : ProgramToRecommendation {
    /**
     * The whole DTOProgram is also kept as epgEvent, next to the ids held in the relation.
     */
    override fun map(value: ProgramToRecommendation.Param): RecommendationImpl.Film.Catchup =
        RecommendationImpl.Film.Catchup(
            position = value.position,
            relationships = RecommendationRelation.BroadcastProgram(
                feed = value.feed,
                program = value.program.id,
                channel = value.program.channelID
            ),
            epgEvent = value.program
        )
}

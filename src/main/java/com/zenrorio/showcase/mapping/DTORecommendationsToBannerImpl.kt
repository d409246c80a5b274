/*
 * Turns a recommendation DTO into a Banner by the kind of parameter it is wrapped in. Program and
 * Promotion parameters always yield a banner built from the recommendation plus the extra DTO.
 * Other parameters are handled by the recommendation's declared type, and only IP_VOD and CHANNEL
 * give a banner. Relationships in every branch go through the injected relation mapper.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations

class DTORecommendationsToBannerImpl(
    private val dtoRecoRelationToRecomRelation: DtoRecoRelationToRecomRelation,
) : DTORecommendationsToRecommendation {

    /**
     * The result is null only through the Other branch, when the recommendation type is neither
     * IP_VOD nor CHANNEL.
     */
    override fun map(value: DTORecommendationsToRecommendation.Param): RecommendationImpl.Banner? {
        return when (value) {
            is DTORecommendationsToRecommendation.Param.Other -> {
                getRecommendationItem(value.recommendations)
            }

            is DTORecommendationsToRecommendation.Param.Program -> {
                getProgram(value.recommendations, value.program)
            }

            is DTORecommendationsToRecommendation.Param.Promotion -> {
                getPromotion(value.recommendations, value.promotion)
            }
        }
    }

    /**
     * Position, poster, description and show time come from the recommendation, while caption,
     * banner URL and image URL come from the promotion DTO.
     */
    private fun getPromotion(
        dtoRecommendations: DTORecommendations,
        promotion: DTOPromotion,
    ): RecommendationImpl.Banner.Promotion = with(dtoRecommendations) {
        RecommendationImpl.Banner.Promotion(
            attributes.position,
            attributes.posterUrl,
            promotion.attributes.caption,
            attributes.description,
            relationships?.extractRelationShips(),
            attributes.showTime,
            promotion.attributes.bannerUrl,
            promotion.attributes.imageUrl,
        )
    }

    /**
     * The recommendation's attributes.type is not checked here: the given program becomes the
     * banner's EPG event as is.
     */
    private fun getProgram(
        dtoRecommendations: DTORecommendations,
        program: DTOProgram,
    ): RecommendationImpl.Banner.BroadCastProgram =
        with(dtoRecommendations) {
            RecommendationImpl.Banner.BroadCastProgram(
                position = attributes.position,
                relationships = dtoRecommendations.relationships?.extractRelationShips(),
                epgEvent = program,
                showTime = attributes.showTime,
                posterUrl = attributes.posterUrl,
            )
        }

    /**
     * Example: a recommendation of type CHANNEL gives a Channel banner, and any other type except
     * IP_VOD gives null.
     */
    private fun getRecommendationItem(dtoRecommendations: DTORecommendations): RecommendationImpl.Banner? = with(dtoRecommendations) {
        when (attributes.type) {
            RecommendationType.IP_VOD ->
                {
                    // If the typed attributes are not the IpVod variant, this is null and name,
                    // monetization label and VOD type all stay null.
                    val typedAttrs = typeRecommendations as? AttrTypeRecommendations.IpVod
                    RecommendationImpl.Banner.IpVodImpl(
                        position = attributes.position,
                        posterUrl = attributes.posterUrl,
                        name = typedAttrs?.showName,
                        monetizationLabel = typedAttrs?.monetizationLabel,
                        vodType = typedAttrs?.vodType,
                        relationships = dtoRecommendations.relationships?.extractRelationShips(),
                        showTime = dtoRecommendations.attributes.showTime,
                    )
                }
            RecommendationType.CHANNEL ->
                {
                    // Channel banners are built with no name.
                    RecommendationImpl.Banner.Channel(
                        position = attributes.position,
                        posterUrl = attributes.posterUrl,
                        name = null,
                        relationships = dtoRecommendations.relationships?.extractRelationShips(),
                        showTime = dtoRecommendations.attributes.showTime,
                    )
                }

            else -> null
        }
    }

    /**
     * Runs the injected relation mapper and casts the result to the relation type the receiving
     * constructor parameter expects. Callers use ?. so that absent relationships pass on as null.
     */
    private fun <T : RecommendationRelation> RelationRecommendations.extractRelationShips(): T? =
        dtoRecoRelationToRecomRelation(this) as? T?
}

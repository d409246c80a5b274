/*
 * Converts each variant of the typed recommendation attribute DTO into the
 * RecommendationTypedAttrs variant of the same kind. Only the fields each variant needs are
 * copied, and show or application names become a common name field.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationTypedAttrs
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

class DtoRecoAttrTypedToRecoAttrImpl : DtoRecoAttrTypedToRecoAttr {
    override fun map(value: AttrTypeRecommendations): RecommendationTypedAttrs =
        with(value) {
            // This when has no else branch, so a new AttrTypeRecommendations subtype stops this
            // from compiling until a branch is added for it.
            when (this) {
                is AttrTypeRecommendations.Application ->
                    RecommendationTypedAttrs.Application(
                        applicationId = applicationId,
                        name = applicationName,
                    )

                is AttrTypeRecommendations.BroadcastProgram ->
                    RecommendationTypedAttrs.BroadcastProgram(
                        name = showName,
                    )

                is AttrTypeRecommendations.BestOnTv ->
                    RecommendationTypedAttrs.BestOnTv(
                        name = showName,
                    )

                is AttrTypeRecommendations.PushVod ->
                    RecommendationTypedAttrs.PushVod(
                        name = showName,
                        pushVodId = pushVodId,
                    )

                is AttrTypeRecommendations.IpVod ->
                    RecommendationTypedAttrs.IpVod(
                        name = showName,
                        monetizationLabel = monetizationLabel,
                        vodType = vodType,
                    )
            }
        }
}

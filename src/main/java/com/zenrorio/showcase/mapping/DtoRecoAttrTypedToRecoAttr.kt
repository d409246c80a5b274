/*
 * Contract for turning typed recommendation attribute DTOs into RecommendationTypedAttrs.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationTypedAttrs
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations

interface DtoRecoAttrTypedToRecoAttr : Mapper<AttrTypeRecommendations, RecommendationTypedAttrs>

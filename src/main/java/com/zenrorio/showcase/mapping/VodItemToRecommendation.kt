/*
 * Declares the mapping from a VOD item to an IP VOD film recommendation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

internal interface VodItemToRecommendation : Mapper<VodItem, RecommendationImpl.Film.IpVodImpl>

/*
 * Defines the mapper contract that turns an API array envelope of recommendation DTOs into
 * pagination data of personal recommendations; the gateway invokes it after a successful fetch.
 */
package com.zenrorio.showcase.recommendations.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.vod.model.PaginationData

interface DTOPersonalRecommendationToPersonalRecommendationsMapper :
    Mapper<Item.ReceiveArrayItem<DTOPersonalRecommendations>, PaginationData<RecommendationImpl.PersonalRecommendations>>

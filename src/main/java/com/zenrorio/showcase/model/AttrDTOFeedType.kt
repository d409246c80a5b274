/*
 * Serializable pair of a RecommendationRowType code and a name; the code is converted by
 * RecommendationRowTypeSerializer instead of the default serializer.
 */
package com.zenrorio.showcase.model

import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.serializer.RecommendationRowTypeSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * This opt-in marker makes any code using this class opt in to the experimental serialization API
 * as well.
 */
@ExperimentalSerializationApi
@Serializable
data class AttrDTOFeedType(
    @Serializable(with = RecommendationRowTypeSerializer::class)
    val code: RecommendationRowType,
    val name: String
)

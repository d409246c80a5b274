/*
 * Groups banners into one recommendation row with its position, name, optional type and mutable
 * pagination.
 */
package com.zenrorio.feature.home.model

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.showcase.constant.RecommendationRowType

data class RecommendationPositionObject(
    val position: Int,
    val name: String,
    val items: List<BannerObject>,
    var pagination: PaginationImpl? = null,
    val type: RecommendationRowType? = null
)

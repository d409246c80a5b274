/*
 * Serializable kinds of recommendation row; the continue-watch use case looks for VOD_CONTINUE
 * rows.
 */
package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

@Serializable
enum class RecommendationRowType {
    UNKNOWN,
    VOD_CONTINUE,
    VOD_RECOMMEND,
    MOST_POPULAR,
    CATCH_UP,
    CHANNELS_FAVORITE,
}

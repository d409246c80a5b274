/*
 * Serializable kinds of recommendation item, encoded by kotlinx.serialization under each
 * constant's declared name.
 */
package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

@Serializable
enum class RecommendationType {
    NONE,
    CHANNEL,
    BROADCASTPROGRAM,
    APPLICATION,
    PROMOTION,
    PUSHVOD,
    BEST_ON_TV,
    IP_VOD,
}

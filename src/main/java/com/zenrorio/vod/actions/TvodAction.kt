/*
 * Enumerates the VOD actions, which TvodActionSerializer writes as lowercase strings.
 */
package com.zenrorio.vod.actions

import kotlinx.serialization.Serializable

@Serializable(with = TvodActionSerializer::class)
enum class TvodAction: Action {
    NONE,
    BUY,
    WATCH,
    AVOD,
    TRAILER,
    FAVORITE
}

/*
 * Serializable set of feed kinds; kotlinx.serialization encodes each constant by its declared
 * name.
 */
package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

@Serializable
enum class FeedType {
    NONE,
    BANNER,
    CATCHUP,
    VOD,
    GENRE,
    NEW,
    SOON,
    CatchUP,
    COLLECTION,
}

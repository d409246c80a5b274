/*
 * Mutable serializable feed entry: optional name, position required when decoding.
 */
package com.zenrorio.vod.model.attributes

import kotlinx.serialization.Serializable

@Serializable
data class AttrFeed(
    var name: String? = null,
    var position: Int
)

/*
 * Declares the two item kinds, written as lowercase strings by ItemTypeSerializer.
 */
package com.zenrorio.service.model

import kotlinx.serialization.Serializable

@Serializable(with = ItemTypeSerializer::class)
enum class ItemType {
    METADATA,
    CHANNEL
}

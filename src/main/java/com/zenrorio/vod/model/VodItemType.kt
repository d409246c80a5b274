/*
 * Kinds of catalogue entry, read and written by VodItemTypeSerializer in kotlinx serialization.
 */
package com.zenrorio.vod.model

import com.zenrorio.vod.serializer.VodItemTypeSerializer

import kotlinx.serialization.Serializable

@Serializable(with = VodItemTypeSerializer::class)
enum class VodItemType {
    METADATA,
    COLLECTION
}

/*
 * Content kinds for VOD items, from movies and serials to episodes and watch history, serialized
 * by VodTypeSerializer.
 */
package com.zenrorio.vod.model

import com.zenrorio.vod.serializer.VodTypeSerializer

import kotlinx.serialization.Serializable

@Serializable(with = VodTypeSerializer::class)
enum class VodType {
    MOVIE, SERIAL_WITH_SEASON, SERIAL_WITHOUT_SEASON, SEASON, EPISODE, WATCH_HISTORY
}

/*
 * Serializable feed attributes: name, position and "vod-items-count" are required, while
 * "feed-type" is decoded through FeedTypeSerializer and falls back to null when missing.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.serializer.FeedTypeSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Code using this class must also opt in to ExperimentalSerializationApi.
 */
@ExperimentalSerializationApi
@Serializable
data class AttrVodFeed(
    var name: String,
    @SerialName("feed-type") @Serializable(FeedTypeSerializer::class) val feedType: FeedType? = null,
    var position: Int,
    @SerialName("vod-items-count") var vodItemCount: Int
)

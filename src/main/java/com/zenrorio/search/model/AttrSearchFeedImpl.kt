/*
 * Serializable search row-feed entry: kotlinx.serialization reads the feed-type and search-url
 * keys and decodes the feed type with SearchRowFeedTypeSerializer. name, URL and position fall
 * back to null when absent.
 */
package com.zenrorio.search.model

import com.zenrorio.search.constant.SearchRowFeedType
import com.zenrorio.search.serializer.SearchRowFeedTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AttrSearchFeedImpl(
    @SerialName("feed-type")
    @Serializable(SearchRowFeedTypeSerializer::class)
    public override val feedType: SearchRowFeedType,
    public override var name: String? = null,
    @SerialName("search-url")
    public override var searchUrl: String? = null,
    public override var position: Int? = null,
) : AttrSearchFeed

/*
 * Kinds of search rows, including a NONE value, serialized through SearchRowFeedTypeSerializer
 * instead of default enum name handling.
 */
package com.zenrorio.search.constant

import com.zenrorio.search.serializer.SearchRowFeedTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SearchRowFeedTypeSerializer::class)
enum class SearchRowFeedType {
    NONE,
    SEARCH_VOD,
    SEARCH_CATCHUP,
    SEARCH_EPG,
    SEARCH_CHANNEL,
    SEARCH_PERSON
}

/*
 * Kinds of search result items, serialized through SearchResultFeedTypeSerializer rather than
 * default enum name handling.
 */
package com.zenrorio.search.constant

import com.zenrorio.search.serializer.SearchResultFeedTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SearchResultFeedTypeSerializer::class)
enum class SearchResultFeedType {
    CATCHUP,
    PROGRAMS,
    METADATA,
    PROGRAM_GROUP
}
